// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics, which needs a Google
// project's generated config. It writes what it is given to logcat.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun setUserId(id: String?) {
        Log.d(TAG, "setUserId $id")
    }

    fun resetAnalyticsData() {
        Log.d(TAG, "resetAnalyticsData")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.d(TAG, "setUserProperty $name=$value")
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.d(TAG, "logEvent $name $params")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
