/*
 * Takes an interactive task and a document id and returns a Completable for the work.
 */
package com.ixsafen.android.sdk

import io.reactivex.rxjava3.core.Completable

internal interface DocumentCompletionUseCase {
    fun execute(task: InteractiveTask, documentId: String): Completable
}
