package com.valtavik.template.bll.geocomply

import android.os.Handler
import android.webkit.WebView
import android.widget.Toast
import com.valtavik.template.CasinoApp
import com.valtavik.template.CasinoConfig
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker
import com.valtavik.template.utils.CasinoLogger
import com.geocomply.client.Error
import com.geocomply.client.GeoComplyClientDeviceConfigListener
import com.geocomply.client.GeoComplyClientListener
import com.geocomply.client.IGeoComplyClient
import javax.inject.Inject

class GeoComplyListener(private val webView: WebView) : GeoComplyClientListener, GeoComplyClientDeviceConfigListener {
    @Inject
    lateinit var casinoConfig: CasinoConfig

    @Inject
    lateinit var performanceTracker: FirebasePerformanceTracker

    init {
        // Fields are injected here, so they can be used only after construction finishes.
        CasinoApp.appComponent.inject(this)
    }

    override fun onGeolocationAvailable(encryptedGeolocation: String?) {
        CasinoLogger.i("Geolocation retrieved: $encryptedGeolocation")

        // Tracking ends only on success, because onGeolocationFailed does nothing.
        performanceTracker.endTracking(FirebasePerformanceTracker.EVENT_GEOCOMPLY_CHECK)

        // Posts to the main looper so the toast and loadUrl run on the UI thread whatever thread
        // calls back (a toast off a looper thread throws); a null token is sent as the text 'null'.
        Handler(webView.context.mainLooper).post {
            if (casinoConfig.isGCMessageEnabled) {
                Toast.makeText(CasinoApp.app.baseContext, "GeoComply token made/renewed", Toast.LENGTH_LONG).show()
            }
            webView.loadUrl("javascript:window.dispatchEvent(new CustomEvent('onGeolocationRetrieved', { detail: { encryptedGeolocation: '$encryptedGeolocation' } }))")
        }
    }

    override fun onGeolocationFailed(error: Error?, errorMessage: String?) {
        // no-op
    }

    override fun onLocationServicesDisabled(locationServiceTypes: Set<IGeoComplyClient.LocationServiceType>?): Boolean {
        return false
    }

}
