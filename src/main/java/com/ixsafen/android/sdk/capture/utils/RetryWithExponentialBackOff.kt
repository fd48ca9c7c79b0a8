package com.ixsafen.android.sdk.capture.utils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * Resubscribes after an error up to maxNumberOfRetries times, waiting retryFactor^n seconds on the
 * scheduler before retry n (n from 1); the error after that is passed on.
 */
internal fun <T : Any> Observable<T>.retryWithExponentialBackOff(
    retryFactor: Int,
    maxNumberOfRetries: Int,
    scheduler: Scheduler
): Observable<T> = retryWhen { errors ->
    var retry = 0
    errors.flatMap { throwable ->
        retry++
        if (retry > maxNumberOfRetries) {
            Observable.error<Long>(throwable)
        } else {
            Observable.timer(retryFactor.toDouble().pow(retry).toLong(), TimeUnit.SECONDS, scheduler)
        }
    }
}
