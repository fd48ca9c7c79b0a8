/*
 * Hosts the lobby web view. onCreate loads the base URL passed by start, connects the game-launch
 * and page-loading listeners, sets the distribution user properties in Firebase Analytics and
 * times the first lobby load. Each location from LocationProvider goes through checkState to
 * SupportedStatesManager, whose callbacks show or dismiss a restricted-location dialog. While
 * resumed, the activity is the app-wide receiver of page events and listens for shakes that open
 * the cookie dialog. Scripts for the page are sent through the event bus rather than directly into
 * the web view.
 */
package com.valtavik.template.presentation

import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import com.google.firebase.analytics.FirebaseAnalytics
import com.valtavik.template.BuildConfig
import com.valtavik.template.CasinoApp
import com.valtavik.template.CasinoConfig
import com.valtavik.template.R
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker
import com.valtavik.template.bll.SupportedStatesManager
import com.valtavik.template.presentation.common.base.BaseActivity
import com.valtavik.template.presentation.common.dialog.DialogSetCookie
import com.valtavik.template.presentation.common.dialog.DialogThemedWithoutDismissOnClick
import com.valtavik.template.presentation.common.network.NetworkStatus
import com.valtavik.template.presentation.dialogs.LocationServicesDialog
import com.valtavik.template.presentation.dialogs.NoNetworkDialog
import com.valtavik.template.presentation.webView.CasinoWebApp
import com.valtavik.template.presentation.webView.CasinoWebAppInterface
import com.valtavik.template.presentation.webView.locationProvider.LocationProvider
import com.valtavik.template.utils.LocationUtils
import com.valtavik.template.utils.ShakeDetector
import com.datadog.android.log.Logger
import com.cylanix.android.core.FutureEventBus
import javax.inject.Inject

/**
 * The extra key written by start and read back in onCreate.
 */
private const val ARG_BASE_URL = "argUrl"
private const val KEY_DISTRIBUTION_TYPE = "distributionType"
private const val KEY_DISTRIBUTION_METHOD = "distributionMethod"

/**
 * Top-level and lateinit, so reading it before the first MainActivity onCreate throws.
 */
internal lateinit var firebaseAnalytics: FirebaseAnalytics

class MainActivity : BaseActivity() {

    @Inject
    lateinit var casinoConfig: CasinoConfig

    @Inject
    lateinit var eventBus: FutureEventBus

    @Inject
    lateinit var performanceTracker: FirebasePerformanceTracker

    @Inject
    lateinit var supportedStatesManager: SupportedStatesManager

    @Inject
    lateinit var datadogLogger: Logger

    private lateinit var mCasinoWebApp: CasinoWebApp
    private lateinit var sensorManager: SensorManager
    private val shakeDetector = ShakeDetector()
    /**
     * Stays true for the life of this instance, so only the first page load ends the lobby trace.
     */
    private var isLobbyLoaded: Boolean = false

    init {
        CasinoApp.appComponent.inject(this)
    }

    // Game Launcher callback
    private val mGameLaunchListener = object : CasinoWebApp.GameLaunchListener {
        override fun onGameLaunchIntent(url: String) {
            GamePlayActivity.startActivity(this@MainActivity, url)
        }

        override fun onDailyRewardsGameFinished(url: String) {
            // Loads the given URL in the lobby web view.
            mCasinoWebApp.loadUrl(url)
        }
    }

    // Page loading listener
    private val mPageLoadingListener = object : CasinoWebApp.PageLoadingListener {
        override fun onPageStarted(url: String?) {}

        override fun onPageLoaded(url: String?) {
            // The lobby loading trace covers only the first load after create.
            if (!isLobbyLoaded) {
                isLobbyLoaded = true
                performanceTracker.endTracking(FirebasePerformanceTracker.EVENT_LOBBY_LOADING)
            }
        }

        override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
            datadogLogger.e("Lobby page error $errorCode: $description ($failingUrl)")
        }
    }

    // Called from the page's JavaScript thread (except onGameLaunched, which the game screen calls).
    private val mLobbyWebListener = object : CasinoWebAppInterface.CasinoLobbyWebListener {
        override fun onLobbyReloadRequested() {
            // WebView methods must run on the UI thread, and this callback arrives on the page's
            // JavaScript thread, so the reload is posted to the main looper.
            Handler(mainLooper).post { mCasinoWebApp.reload() }
        }

        override fun onLogout() {
            mCasinoWebApp.analyticsDataProvider.resetIdentity()
        }

        override fun onHideRealityCheckModal() {
            // Sends a window message to the page. The page reacts to the type field.
            postToLobby("javascript:(function wrprF() {window.postMessage({'type': 'CLOSE_REALITY_CHECK_MODAL'}, '*')} )()")
        }

        override fun onGameLaunched() {
            postToLobby("javascript:(function wrprF() {window.postMessage({'type': 'GAME_LAUNCHED'}, '*')} )()")
        }
    }

    private val mSupportedStatesListener = object : SupportedStatesManager.SupportedStatesListener {
        override fun onStateChecked(supportedStateAbbreviated: String?) {
            // A null state means the state is not supported or no states list was received, so the
            // location counts as restricted.
            runOnUiThread {
                // A dialog can only be shown or dismissed on the UI thread, and this callback can
                // arrive from another thread.
                if (supportedStateAbbreviated == null) restrictedLocationDialog.show()
                else restrictedLocationDialog.dismiss()
            }
        }

        override fun onStateCheckedAndRegion(supportedStateAbbreviated: String?, regionAbbreviated: String) {
            // A result that includes a region always dismisses the dialog, whatever the state
            // value is.
            runOnUiThread { restrictedLocationDialog.dismiss() }
        }
    }

    /**
     * Built on first use in onResume. It stays up until a later resume finds location enabled and
     * dismisses it.
     */
    private val gpsNotAvailableDialog by lazy {
        LocationServicesDialog.buildGPSNotAvailableDialog(
            this,
            object : DialogThemedWithoutDismissOnClick.Companion.OnOptionClickListener {
                override fun onButtonPrimaryPressed() {
                    LocationUtils.openLocationSettings(this@MainActivity)
                }

                override fun onButtonSecondaryPressed() {}
            })
    }

    private val restrictedLocationDialog by lazy {
        LocationServicesDialog.buildRestrictedLocationDialog(
            this,
            object : DialogThemedWithoutDismissOnClick.Companion.OnOptionClickListener {
                override fun onButtonPrimaryPressed() {
                    // The only way out of the restricted dialog is to close the lobby.
                    finish()
                }

                override fun onButtonSecondaryPressed() {}
            },
            object : LocationServicesDialog.MessageOnClick {
                override fun onClick() {
                    // Tapping the message checks the last known location again. If no location has
                    // arrived yet, nothing happens.
                    LocationProvider.observeCurrentLocation().value?.let { checkState(it) }
                }
            })
    }

    companion object {
        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra(ARG_BASE_URL, url)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started before the layout is inflated, so the trace covers inflation and the first page
        // load until onPageLoaded ends it.
        performanceTracker.startTracking(FirebasePerformanceTracker.EVENT_LOBBY_LOADING)

        setContentView(R.layout.activity_main)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setUserProperty(KEY_DISTRIBUTION_METHOD, getString(R.string.distributionMethod))
        firebaseAnalytics.setUserProperty(KEY_DISTRIBUTION_TYPE, BuildConfig.FLAVOR)

        mCasinoWebApp = findViewById(R.id.web_view_main)
        mCasinoWebApp.setGameLaunchListener(mGameLaunchListener)
        mCasinoWebApp.setAWLaunchListener(this)
        mCasinoWebApp.setPageLoadingListener(mPageLoadingListener)
        // If the extra is missing, Kotlin's nullable toString passes the text "null" as the URL.
        mCasinoWebApp.startAppWithBaseUrl(intent.getStringExtra(ARG_BASE_URL).toString())

        // The observer is tied to this activity's lifecycle, so each new location starts a state
        // check only while the activity is started.
        LocationProvider.observeCurrentLocation().observe(this) { location -> checkState(location) }

        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // The listener fires only between onResume and onPause, because the sensor is registered
        // and unregistered there.
        shakeDetector.setOnShakeListener(object : ShakeDetector.OnShakeListener {
            override fun onShake() {
                DialogSetCookie(this@MainActivity).show()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The lobby in front gets the page's events.
        CasinoApp.casinoLobbyWebListener = mLobbyWebListener
        sensorManager.registerListener(
            shakeDetector,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_UI
        )
        if (!LocationUtils.isLocationEnabled(this)) {
            // Location services off shows the GPS dialog. Otherwise the dialog is dismissed and a
            // refresh is requested, and the new location reaches the observer set in onCreate.
            gpsNotAvailableDialog.show()
        } else {
            gpsNotAvailableDialog.dismiss()
            LocationProvider.refreshLocation(this)
        }
    }

    override fun onPause() {
        sensorManager.unregisterListener(shakeDetector)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer MainActivity's listener in place when an older instance
        // is destroyed after the newer one has resumed.
        if (CasinoApp.casinoLobbyWebListener === mLobbyWebListener) CasinoApp.casinoLobbyWebListener = null
        mCasinoWebApp.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The web view sees every result first, whatever the request code.
        mCasinoWebApp.onActivityResult(requestCode, resultCode, data)
        // Results of GamePlayActivity: a redirect URL, or a reload after incentive games.
        if (requestCode == 1001 && data != null) {
            // If a result carries both a URL and reload_spins, the URL is loaded and then
            // reloaded.
            data.getStringExtra("url")?.let { mCasinoWebApp.loadUrl(it) }
            if (data.getStringExtra("action") == "reload_spins") {
                mCasinoWebApp.reload()
            }
        }
    }

    override fun handleNetworkChanges(networkStatus: NetworkStatus) {
        when (networkStatus) {
            NetworkStatus.Available -> NoNetworkDialog.hideNoNetworkDialog(this, supportFragmentManager)

            NetworkStatus.NotAvailable -> NoNetworkDialog.displayNoNetworkDialog(
                this,
                supportFragmentManager
            )
        }
    }

    private fun checkState(location: Location) {
        supportedStatesManager.checkIfStateSupported(
            this,
            casinoConfig.state ?: awUtils.getDefaultState(),
            location.latitude,
            location.longitude,
            mSupportedStatesListener
        )
    }

    /**
     * The event bus delivers the script to the web views on the main thread.
     */
    private fun postToLobby(script: String) {
        eventBus.post(CasinoApp.Companion.ExecuteJavascript(script))
    }
}
