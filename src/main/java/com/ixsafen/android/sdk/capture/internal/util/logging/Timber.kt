package com.ixsafen.android.sdk.capture.internal.util.logging

/**
 * Hands each log on to timber.log.Timber.
 */
internal object Timber {
    fun e(throwable: Throwable, message: String) {
        timber.log.Timber.e(throwable, message)
    }
}
