/*
 * Lets page JavaScript log a named analytics event with JSON parameters. The parameters are
 * decoded into a map with Gson and passed to CasinoWebApp.sendEvent for the Firebase provider.
 */
package com.valtavik.template.presentation.webView.bridge

import android.webkit.JavascriptInterface
import com.valtavik.template.analytics.providers.AnalyticsProvider
import com.valtavik.template.dal.converters.GsonProvider
import com.valtavik.template.presentation.webView.CasinoWebApp
import com.google.gson.reflect.TypeToken

class FirebaseAnalyticsBridgeInterface(private val casinoWebApp: CasinoWebApp) {

    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String) {

        var params: Map<String, Any> = mapOf()

        // An empty string skips parsing, so the event is still sent, with an empty map.
        if (jsonParams.isNotEmpty()) {
            try {
                params = GsonProvider.simpleGsonInstance.fromJson(
                    jsonParams,
                    object : TypeToken<Map<String, Any>>() {}.type
                )
            } catch (ex: Exception) {
                // Malformed params: the event is sent without parameters
            }
        }

        // This runs whether or not the JSON parsed, so malformed input never drops the event
        // itself.
        casinoWebApp.sendEvent(name, params, AnalyticsProvider.Firebase)
    }
}
