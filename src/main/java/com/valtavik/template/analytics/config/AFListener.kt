/*
 * Receives AppsFlyer attribution callbacks and only logs them. Each conversion or app-open
 * attribute is written as one key/value log line, and failures are logged as errors. The companion
 * hands out a single shared instance, created on the first request.
 */
package com.valtavik.template.analytics.config

import com.appsflyer.AppsFlyerConversionListener
import com.valtavik.template.utils.CasinoLogger

internal class AFListener : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        // Null data is ignored, and an empty map logs no lines.
        if (data == null) return
        for (entry in data.entries) {
            CasinoLogger.i("AFListener conversion_attribute: " + " " + entry.key + " = " + entry.value)
        }
    }

    override fun onConversionDataFail(error: String?) {
        CasinoLogger.e("AFListener error onAttributionFailure :  " + error)
    }

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
        if (data == null) return
        for (entry in data.entries) {
            CasinoLogger.d("AFListener onAppOpen_attribute: " + entry.key + " = " + entry.value)
        }
    }

    override fun onAttributionFailure(error: String?) {
        CasinoLogger.e("AFListener error onAttributionFailure :  " + error)
    }

    companion object {
        private lateinit var callbacks: AFListener

        @JvmStatic
        fun getInstance(): AFListener {
            // Later calls return the instance created on the first call.
            if (!::callbacks.isInitialized) {
                callbacks = AFListener()
            }
            return callbacks
        }
    }
}
