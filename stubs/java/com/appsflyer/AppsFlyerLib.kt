// Stand-in for AppsFlyer's com.appsflyer.AppsFlyerLib (af-android-sdk), whose init needs referrer
// libraries that no registry here serves. It writes what it is given to logcat; with no attribution
// service behind it, start reports to the listener that there is no conversion data.
package com.appsflyer

import android.content.Context
import android.util.Log

class AppsFlyerLib private constructor() {

    private var listener: AppsFlyerConversionListener? = null

    fun init(key: String, listener: AppsFlyerConversionListener?, context: Context) {
        this.listener = listener
        Log.d(TAG, "init key=$key")
    }

    fun setDebugLog(enabled: Boolean) {
        Log.d(TAG, "setDebugLog $enabled")
    }

    fun enableLocationCollection(enabled: Boolean) {
        Log.d(TAG, "enableLocationCollection $enabled")
    }

    fun start(context: Context) {
        Log.d(TAG, "start")
        listener?.onConversionDataFail("no conversion data: no attribution service")
    }

    fun setCustomerIdAndLogSession(customerId: String?, context: Context) {
        Log.d(TAG, "setCustomerIdAndLogSession $customerId")
    }

    fun setUserEmails(vararg emails: String?) {
        Log.d(TAG, "setUserEmails ${emails.joinToString()}")
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any?>?) {
        Log.d(TAG, "logEvent $eventName $eventValues")
    }

    companion object {
        private const val TAG = "AppsFlyer"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
