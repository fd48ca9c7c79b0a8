/*
 * Passes a readable server-time string from page JavaScript to a ServerTimeListener, logging it
 * first.
 */
package com.valtavik.template.presentation.webView.bridge

import android.webkit.JavascriptInterface
import com.valtavik.template.utils.CasinoLogger

class GamePlayServerTimeBridge(val serverTimeListener: ServerTimeListener) {
    @JavascriptInterface
    fun onServerTimeRetrieved(serverTimeReadable: String) {
        CasinoLogger.i("onServerTimeRetrieved $serverTimeReadable")
        serverTimeListener.onServerTimeRetrieved(serverTimeReadable)
    }

    /**
     * Because the caller is a JavascriptInterface method, this callback runs on the WebView's
     * background thread, not the main thread.
     */
    interface ServerTimeListener {
        fun onServerTimeRetrieved(serverTimeReadable: String)
    }
}
