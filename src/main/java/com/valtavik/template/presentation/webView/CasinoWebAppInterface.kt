/*
 * Exposes methods that JavaScript in a WebView can call and passes them on to native code.
 * getGeoPacket starts a performance trace and a GeoComply geolocation request whose results go to
 * listeners bound to the same WebView. onEvent matches a string event type against the companion
 * constants and forwards it either to listeners kept on CasinoApp or to Apptentive. Those
 * listeners are nullable, so an event that arrives while none is set is dropped.
 */
package com.valtavik.template.presentation.webView

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.valtavik.template.CasinoApp
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker
import com.valtavik.template.analytics.providers.apptentive.ApptentiveEvent
import com.valtavik.template.analytics.providers.apptentive.ApptentiveProvider
import com.valtavik.template.bll.geocomply.GeoComplyListener
import com.valtavik.template.utils.CasinoLogger
import com.geocomply.client.GeoComplyClient
import javax.inject.Inject

/**
 * All web view JavaScript interface methods will be called from non-UI thread.
 * So please be sure to run on UI thread all code related to UI components / elements / objects.
 */
class CasinoWebAppInterface(val context: Context?, val webView: WebView) {

    /**
     * Filled from CasinoApp.appComponent in init, so it is set before any bridge method runs.
     */
    @Inject
    lateinit var performanceTracker: FirebasePerformanceTracker

    init {
        CasinoApp.appComponent.inject(this)
    }

    @JavascriptInterface
    fun getGeoPacket(licence: String, userId: String, sessionId: String) {
        performanceTracker.startTracking(FirebasePerformanceTracker.EVENT_GEOCOMPLY_CHECK)
        // Each call builds a new client; context comes from the nullable constructor parameter.
        val client = GeoComplyClient(context)
        client.setLicense(licence)
        client.userId = userId
        // The page's session id is sent as the custom field session_id.
        client.customFields["session_id"] = sessionId
        // The event and device-config listeners are two separate GeoComplyListener instances, both
        // given this WebView.
        client.setEventListener(GeoComplyListener(webView))
        client.setDeviceConfigEventListener(GeoComplyListener(webView))
        client.requestGeolocation()
    }

    @JavascriptInterface
    fun isWrapper(): Boolean {
        // Always true, so a page script can tell that it is running inside this native bridge.
        return true
    }

    @JavascriptInterface
    fun onEvent(eventType: String, data: String) {
        CasinoLogger.i("jsOnEvent data -> $eventType : $data")
        // Unknown event types have no effect. data is only used by APPTENTIVE_EVENT, where it is
        // parsed as JSON, and by GAME_LAUNCHER_CLOSE, where it becomes the url argument.
        when (eventType) {
            EVENT_RELOAD_LOBBY -> {
                CasinoApp.casinoLobbyWebListener?.onLobbyReloadRequested()
            }
            APPTENTIVE_EVENT -> {
                ApptentiveProvider.trackEvent(webView.context, ApptentiveEvent.fromJson(data))
            }
            GAME_LAUNCHER_CLOSE -> {
                CasinoApp.gameWebListener?.onClosePopup(data)
            }
            EVENT_HIDE_REALITY_CHECK -> {
                CasinoApp.casinoLobbyWebListener?.onHideRealityCheckModal()
            }
            HIDE_HEADER -> {
                CasinoApp.gameWebListener?.onHideHeader()
            }
            SHOW_HEADER -> {
                CasinoApp.gameWebListener?.onShowHeader()
            }
        }
    }

    @JavascriptInterface
    fun logout() {
        CasinoApp.casinoLobbyWebListener?.onLogout()
    }

    interface CasinoLobbyWebListener {
        fun onLobbyReloadRequested()
        fun onHideRealityCheckModal()
        /**
         * No bridge method in this class calls onGameLaunched.
         */
        fun onGameLaunched()
        fun onLogout()
    }

    interface GameWebListener {
        fun onClosePopup(url: String)
        fun onHideHeader()
        fun onShowHeader()
    }

    /**
     * The exact strings that JavaScript must pass as eventType to onEvent.
     */
    companion object {
        private const val EVENT_RELOAD_LOBBY = "RELOAD_REQUIRED"
        private const val EVENT_HIDE_REALITY_CHECK = "CLOSE_REALITY_CHECK_MODAL"
        private const val GAME_LAUNCHER_CLOSE = "GAME_LAUNCHER_CLOSE"
        private const val APPTENTIVE_EVENT = "APPTENTIVE_EVENT"
        private const val HIDE_HEADER = "HIDE_HEADER"
        private const val SHOW_HEADER = "SHOW_HEADER"
    }

}
