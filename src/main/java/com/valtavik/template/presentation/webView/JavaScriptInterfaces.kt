/*
 * Holds the names under which JavaScript interface objects are registered on a WebView.
 */
package com.valtavik.template.presentation.webView

object JavaScriptInterfaces {
    /*tags*/
    const val ANDROID_TAG = "Android"
    const val WRAPPER_TAG = "AndroidWrapper"
    const val FIREBASE_ANALYTICS_TAG = "FirebaseAnalyticsWebInterface"
}
