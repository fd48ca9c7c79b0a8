/*
 * Fetches a workflow for a language tag and a run id as a single-value RxJava stream.
 */
package com.ixsafen.android.sdk

import io.reactivex.rxjava3.core.Single

internal interface WorkflowService {
    fun getWorkflow(languageTag: String, workflowRunId: String): Single<WorkflowResponse>
}
