/*
 * Exposes an RxJava Scheduler under the name timer.
 */
package com.ixsafen.android.sdk.capture.internal.util

import io.reactivex.rxjava3.core.Scheduler

internal interface SchedulersProvider {
    val timer: Scheduler
}
