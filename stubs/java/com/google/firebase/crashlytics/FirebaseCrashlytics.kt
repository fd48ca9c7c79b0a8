// Stand-in for Firebase's com.google.firebase.crashlytics.FirebaseCrashlytics, which needs a Google
// project's config and a Crashlytics build id. It writes recorded exceptions to logcat.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "recordException", throwable)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
