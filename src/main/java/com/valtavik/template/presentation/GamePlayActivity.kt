/*
 * Hosts a single game page in an embedded web view and hands the outcome back to the activity that
 * started it. onCreate reads the game URL from the intent and wires up the listeners and views.
 * Each onResume fetches server time, starts a one-second ticker that drives three clock labels,
 * and runs the location permission check. That check only reaches launchGame once permission is
 * granted and location services are on, and the isGameLaunched flag keeps the page from being
 * loaded more than once per launch. finishGame chooses which result extras go back to the caller.
 */
package com.valtavik.template.presentation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valtavik.template.CasinoApp
import com.valtavik.template.CasinoConfig
import com.valtavik.template.R
import com.valtavik.template.analytics.providers.AnalyticsProvider
import com.valtavik.template.analytics.providers.AppsFlyerAnalyticsProvider
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker
import com.valtavik.template.analytics.providers.apptentive.ApptentiveEvent
import com.valtavik.template.analytics.providers.apptentive.ApptentiveProvider
import com.valtavik.template.bll.ServerManager
import com.valtavik.template.bll.server.ServerStatusListener
import com.valtavik.template.presentation.common.base.BaseActivity
import com.valtavik.template.presentation.common.dialog.DialogThemed
import com.valtavik.template.presentation.common.network.NetworkStatus
import com.valtavik.template.presentation.dialogs.LocationServicesDialog
import com.valtavik.template.presentation.dialogs.NoNetworkDialog
import com.valtavik.template.presentation.webView.CasinoWebApp
import com.valtavik.template.presentation.webView.CasinoWebAppInterface
import com.valtavik.template.presentation.webView.WebAppUrlHelper
import com.valtavik.template.presentation.webView.storage.CasinoCookieManager
import com.valtavik.template.presentation.webView.storage.CasinoWebCookie
import com.valtavik.template.utils.AWUtils
import com.valtavik.template.utils.CasinoLogger
import com.valtavik.template.utils.LocationUtils
import com.valtavik.template.utils.NetworkUtils
import com.valtavik.template.utils.PermissionUtils
import com.valtavik.template.utils.TimeParsers
import com.datadog.android.log.Logger
import com.cylanix.android.core.FutureEventBus
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject

class GamePlayActivity : BaseActivity() {

    /**
     * Filled by the injection in init, so these lateinit fields can be read in every lifecycle
     * callback.
     */
    @Inject
    lateinit var eventBus: FutureEventBus

    @Inject
    lateinit var dataDogLogger: Logger

    @Inject
    lateinit var performanceTracker: FirebasePerformanceTracker

    @Inject
    lateinit var casinoConfig: CasinoConfig

    private lateinit var mGameUrl: String
    private lateinit var mCasinoGameLauncher: CasinoWebApp
    private var mContainerError: ViewGroup? = null
    private var mBtnRetry: Button? = null
    /**
     * Set by launchGame after the first load and cleared only by the retry button, so later
     * permission checks do not reload the game.
     */
    private var isGameLaunched: Boolean = false
    private var latestLaunchedGameName: String = ""
    /**
     * Server clock parsed in local form; the ticker adds 1000 to it each second instead of
     * fetching the time again.
     */
    private var serverTimeMillis: Long = 0
    /**
     * The same server instant parsed as UTC and advanced in step with serverTimeMillis; it is
     * compared with the UTC session-start cookie.
     */
    private var serverTimeMillisUTC: Long = 0
    /**
     * Stays 0 until the first server time arrives, and is never reset after that, so the game
     * timer keeps counting across retries and resumes.
     */
    private var gameStartedTimeMillis: Long = 0
    /**
     * Keeps the ticker from updating labels while the clocks still hold 0.
     */
    private var serverTimeFetched: Boolean = false
    private val timerHandler = Handler(Looper.getMainLooper())

    private var serverTimeLabel: AppCompatTextView? = null
    private var sessionTimeLabel: AppCompatTextView? = null
    private var gameTimeLabel: AppCompatTextView? = null
    private var dismissButton: AppCompatImageButton? = null
    private var gameHeader: FrameLayout? = null

    /**
     * Limits sendDataDogLog to one entry per launch; launchGame resets it.
     */
    private var dataDogLogged: Boolean = false
    lateinit var cookieManager: CasinoCookieManager


    /**
     * Runs at construction, before onCreate, so no lifecycle method sees an uninjected field.
     */
    init {
        CasinoApp.appComponent.inject(this)
    }

    // Game Launcher callback
    private val mGameLaunchListener = object : CasinoWebApp.GameLaunchListener {
        // Opens a fresh GamePlayActivity for the new URL, then closes this one through
        // finishGame's no-redirect path.
        override fun onGameLaunchIntent(url: String) {
            GamePlayActivity.startActivity(this@GamePlayActivity, url)
            finishGame()
        }

        // Returns the finishing URL as a RESULT_OK extra under "url", the same key finishGame uses
        // for redirects.
        override fun onDailyRewardsGameFinished(url: String) {
            val dataIntent = Intent()
            dataIntent.putExtra("url", url)
            setResult(Activity.RESULT_OK, dataIntent)
            finish()
        }
    }

    // Page loading listener
    private val mPageLoadingListener = object : CasinoWebApp.PageLoadingListener {
        // Hides a leftover error overlay at the start of every load. Navigation to the lobby URL
        // closes the game instead of showing the lobby inside it.
        override fun onPageStarted(url: String?) {
            mContainerError?.visibility = View.GONE
            if (WebAppUrlHelper.isGameLobbyClickedUrl(url)) {
                finishGame()
            }
        }

        override fun onPageLoaded(url: String?) {
            performanceTracker.endTracking(FirebasePerformanceTracker.EVENT_GAME_LAUNCH)
            // Sets the cookie on whichever URL finished loading, which can be a redirect target
            // rather than mGameUrl.
            url?.let { cookieManager.setCookie(it, "renderMode", "Webview") }
            // Only the first page result after a launch is logged; later loads are ignored because
            // dataDogLogged is already true.
            sendDataDogLog(gameLaunchSuccess = true, null, null)
            url?.let { showOrHideSessionTimeAfterRedirect(url) }
        }

        override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
            performanceTracker.endTracking(FirebasePerformanceTracker.EVENT_GAME_LAUNCH)
            // Shows the error container, whose retry button restarts the permission-and-launch
            // chain.
            mContainerError?.visibility = View.VISIBLE
            sendDataDogLog(gameLaunchSuccess = false, description, failingUrl)
        }
    }

    companion object {
        /**
         * Uses request code 1001, so the caller's onActivityResult receives whatever finishGame or
         * the daily-rewards callback set.
         */
        fun startActivity(context: Activity, gameUrl: String) {
            val gameLobby = Intent(context, GamePlayActivity::class.java)
            gameLobby.putExtra("argGameUrl", gameUrl)
            context.startActivityForResult(
                gameLobby, 1001
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_game_play)

        cookieManager = CasinoCookieManager()
        // The extra is read as a nullable value; if it is missing, toString() turns it into the
        // text "null".
        mGameUrl = intent.getStringExtra("argGameUrl").toString()
        mCasinoGameLauncher = findViewById(R.id.web_view_game_launcher)

        mCasinoGameLauncher.setGameLaunchListener(mGameLaunchListener)
        mCasinoGameLauncher.setAWLaunchListener(this)
        mContainerError = findViewById(R.id.container_error_loading)

        serverTimeLabel = findViewById(R.id.server_time)
        sessionTimeLabel = findViewById(R.id.session_time)
        gameTimeLabel = findViewById(R.id.game_time)
        gameHeader = findViewById(R.id.title_bar_view)
        mBtnRetry = findViewById(R.id.btn_retry_loading)
        // Retry does nothing while offline. Otherwise it clears isGameLaunched, so launchGame will
        // load again, and re-enters through the permission check rather than calling launchGame
        // directly.
        mBtnRetry?.setOnClickListener {
            if (isNetworkAvailable()) {
                requestServerTime()
                isGameLaunched = false
                checkLocationPermissions()
            }
        }

        dismissButton = findViewById(R.id.dismiss)
        dismissButton?.setOnClickListener {
            finishGame()
        }

        // Must run after gameHeader is looked up, because it collapses that view.
        checkIncentiveGame()

        // Registers a callback with the application object so scripts in the page can close the
        // game with a URL, or collapse and restore the header.
        CasinoApp.setGameWebListener(object : CasinoWebAppInterface.GameWebListener {
            override fun onClosePopup(url: String) {
                finishGame(url)
            }

            override fun onHideHeader() {
                gameHeader?.let { toggleViewHeight(it, 0) }
            }

            override fun onShowHeader() {
                gameHeader?.let { toggleViewHeight(it, ViewGroup.LayoutParams.WRAP_CONTENT) }
            }
        })
    }

    /**
     * The ticker is posted here and removed in onPause, so only one copy runs while visible.
     * Geolocation renew and the reality check go to the page only after a launch. The permission
     * check repeats on every resume, which also catches the return from the settings screens.
     */
    override fun onResume() {
        super.onResume()
        requestServerTime()
        timerHandler.post(updateTextTask)
        if (isGameLaunched) {
            triggerGeolocationRenew()
            triggerRealityCheckVerification()
        }
        checkLocationPermissions()
    }

    /**
     * Reposts itself every 1000 ms whether or not time is fetched, so the labels start as soon as
     * the first server response lands.
     */
    private val updateTextTask = object : Runnable {
        override fun run() {
            if (serverTimeFetched) {
                serverTimeMillis += 1000
                serverTimeMillisUTC += 1000
                updateServerTime()
                updateGameSessionTime()
                updateUserSessionTime()
            }
            timerHandler.postDelayed(this, 1000)
        }
    }

    /**
     * The result is chosen in this order: a non-empty redirect sets "url"; otherwise an incentive
     * game URL sets action "reload_spins"; otherwise the activity finishes without setting a
     * result here.
     */
    fun finishGame(redirectUrl: String = "") {
        if (redirectUrl.isNotEmpty()) {
            val dataIntent = Intent()
            dataIntent.putExtra("url", redirectUrl)
            setResult(Activity.RESULT_OK, dataIntent)
            finish()
        } else {
            if (mGameUrl.contains("rgi=incentive_games")) {
                val dataIntent = Intent()
                dataIntent.putExtra("action", "reload_spins")
                setResult(Activity.RESULT_OK, dataIntent)
                finish()
            } else {
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the post in onResume; without it the ticker would keep running in the
        // background.
        timerHandler.removeCallbacks(updateTextTask)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the web view release its resources before the exit event is recorded.
        mCasinoGameLauncher.onDestroy()

        // Track the end of the game session in Apptentive
        val apptentiveEvent = ApptentiveEvent(ApptentiveEvent.EVENT_EXIT_GAME_SESSION, null, null)
        ApptentiveProvider.trackEvent(this, apptentiveEvent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so activities opened from the web content can deliver back to it.
        mCasinoGameLauncher.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On reconnect the page is asked to renew geolocation even if the game has not launched yet.
     */
    override fun handleNetworkChanges(networkStatus: NetworkStatus) {
        when (networkStatus) {
            NetworkStatus.Available -> {
                triggerGeolocationRenew()
                NoNetworkDialog.hideNoNetworkDialog(this, supportFragmentManager)
            }

            NetworkStatus.NotAvailable -> NoNetworkDialog.displayNoNetworkDialog(
                this,
                supportFragmentManager
            )
        }
    }

    private fun checkIncentiveGame() {
        // Uses the same substring test as finishGame, so incentive games also return
        // "reload_spins" when closed.
        if (mGameUrl.contains("rgi=incentive_games")) {
            /** Incentive games appear on top of the header,
             * so the header is hidden and the screen is locked to portrait.
             */
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            gameHeader?.let { toggleViewHeight(it, 0) }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LocationUtils.LOCATION_PERMISSION_REQUEST_CODE) {
            // Rechecks fine location before continuing. An empty grant array, as with a cancelled
            // request, or a denial loops back to checkLocationPermissions, which shows the
            // explanation dialog again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val locationPermission =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                if (locationPermission == PackageManager.PERMISSION_GRANTED) {
                    checkLocationServiceAvailability()
                }
            } else {
                checkLocationPermissions()
            }
        }
    }

    override fun onBackPressed() {
        // Back closes the activity when the web view has no history or either login cookie is
        // missing; otherwise it steps back inside the page.
        if (!mCasinoGameLauncher.canGoBack() || !isUserLoggedIn()) {
            super.onBackPressed()
        } else {
            mCasinoGameLauncher.goBack()
        }
    }

    private fun launchGame() {
        // Runs on every call, even when the game is already loaded, so each resume restarts the
        // launch trace and re-arms the one-time log.
        dataDogLogged = false
        performanceTracker.startTracking(FirebasePerformanceTracker.EVENT_GAME_LAUNCH)
        if (!isGameLaunched) {
            mCasinoGameLauncher.sendEvent(AppsFlyerAnalyticsProvider.AF_GAME_LAUNCH, appliesTo = arrayOf(
                AnalyticsProvider.Braze, AnalyticsProvider.AppsFlyer,
            ))
            latestLaunchedGameName = getGameName(mGameUrl)
            mCasinoGameLauncher.startAppWithBaseUrl(mGameUrl)
            mCasinoGameLauncher.setPageLoadingListener(mPageLoadingListener)
            isGameLaunched = true
            CasinoApp.casinoLobbyWebListener?.onGameLaunched()
        }
    }

    /**
     * Maps the four permission states to actions. Granted goes to the location-service check. A
     * first request shows a dialog leading to the system prompt. Earlier denial or a disabled
     * permission shows a dialog leading to the app settings.
     */
    private fun checkLocationPermissions() {
        PermissionUtils.checkPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            object : PermissionUtils.PermissionAskListener {
                override fun onPermissionGranted() {
                    checkLocationServiceAvailability()
                }

                override fun onPermissionRequest() {
                    requestLocationPermission(false)
                }

                override fun onPermissionPreviouslyDenied() {
                    requestLocationPermission(true)
                }

                override fun onPermissionDisabled() {
                    requestLocationPermission(true)
                }
            })
    }

    /*
        Location services
     */

    private fun requestLocationPermission(previouslyDenied: Boolean) {
        // The primary button either asks the system for permission or opens app settings,
        // depending on the earlier denial. The secondary button leaves the game.
        val permissionDialogListener = object : DialogThemed.Companion.OnOptionClickListener {
            override fun onButtonPrimaryPressed() {
                if (!previouslyDenied) {
                    LocationUtils.requestLocationPermission(this@GamePlayActivity)
                } else {
                    // App setting screen
                    PermissionUtils.openAppSettings(this@GamePlayActivity)
                }
            }

            override fun onButtonSecondaryPressed() {
                finishGame()
            }
        }
        LocationServicesDialog.displayPermissionRequestDialog(
            this,
            previouslyDenied,
            permissionDialogListener,
            supportFragmentManager
        )
    }

    private fun checkLocationServiceAvailability() {
        // Location is the last gate before launchGame. If the user enables it in settings, the
        // next onResume passes through here again.
        if (LocationUtils.isLocationEnabled(this)) {
            launchGame()
        } else {
            val locationServicesDialogListener = object : DialogThemed.Companion.OnOptionClickListener {
                override fun onButtonPrimaryPressed() {
                    LocationUtils.openLocationSettings(this@GamePlayActivity)
                }

                override fun onButtonSecondaryPressed() {
                    finishGame()
                }
            }
            LocationServicesDialog.displayLocationEnableDialog(
                this,
                locationServicesDialogListener,
                supportFragmentManager
            )
        }
    }

    /*
        User is logged in checkers
     */

    private fun getCookie(cookieName: String): String? {
        // Reads the cookies of the configured web app URL, not the game URL, and returns the first
        // match with a non-blank value. Blank matches are skipped, and null means none were found.
        val cookieList = cookieManager.getCookies(casinoConfig.webAppUrl)
        cookieList.forEach { cookie ->
            if (cookie.name() == cookieName && cookie.value().isNotBlank()) {
                return cookie.value()
            }
        }
        return null
    }

    private fun isUserLoggedIn(): Boolean {
        // Counts as logged in only when both the auth and login tokens are present and non-empty.
        return (!getCookie(CasinoWebCookie.AUTH_TOKEN).isNullOrEmpty() && !getCookie(CasinoWebCookie.LOGIN_TOKEN).isNullOrEmpty())
    }

    private fun triggerGeolocationRenew() {
        // Posting to the main looper keeps the WebView call on the UI thread whatever thread the
        // caller is on.
        Handler(mainLooper).post {
            // Sends a plain string message with any target origin; the page's own message listener
            // decides what to do with it.
            val jsScript = "javascript:(function triggerGeoRenew() {window.postMessage('onGeolocationRenew', '*')} )()"
            mCasinoGameLauncher.loadUrl(jsScript)
            CasinoLogger.i("triggerGeolocationRenew")
        }
    }

    private fun triggerRealityCheckVerification() {
        Handler(mainLooper).post {
            val jsScript = "javascript:(function wrprF() {window.postMessage({'type': 'VERIFY_REALITY_CHECK'}, '*')} )()"
            mCasinoGameLauncher.loadUrl(jsScript)
            CasinoLogger.i("triggerRealityCheckVerification-game")
        }
    }

    /*
        SessionTime visibility manager
     */
    private fun showOrHideSessionTimeAfterRedirect(url: String) {
        // Lower-cased and trimmed before matching. A URL ending in "/Login?next" hides the label,
        // one ending in ".com/" leaves it as it was, and any other URL shows it.
        if (url.lowercase(Locale.ROOT).trim().contains("/login")) {
            sessionTimeLabel!!.visibility = View.INVISIBLE
        } else if (!url.lowercase(Locale.ROOT).trim().endsWith(".com/")
        ) { // the site root keeps the current visibility
            sessionTimeLabel!!.visibility = View.VISIBLE
        }
    }

    /*
        Game launch log
     */
    private fun sendDataDogLog(
        gameLaunchSuccess: Boolean,
        description: String?,
        failingUrl: String?
    ) {
        // Attributes are added to the shared logger itself, so the error fields set on a failure
        // stay attached to later entries from that logger.
        if (!dataDogLogged && isGameLaunched) {
            dataDogLogger.addAttribute("host", NetworkUtils.getMacAddr(applicationContext))

            if (gameLaunchSuccess) {
                dataDogLogger.d("Game $latestLaunchedGameName was launched successfully.")
            } else {
                dataDogLogger.addAttribute("Error description", description)
                dataDogLogger.addAttribute("failingUrl", failingUrl)
                dataDogLogger.d("Game $latestLaunchedGameName launched but failed to load.")
            }
            dataDogLogged = true
        }
    }

    /**
     * Returns an empty string when no gameName parameter exists. The value is not URL-decoded, so
     * "a%20b" stays "a%20b".
     */
    private fun getGameName(gameUrl: String): String {
        var gameName = ""
        try {
            // Matches up to the next "&" or the end. For example, "...?gameName=abc&x=1" gives "abc".
            val regex = "gameName=([^&]*)"
            val p = Pattern.compile(regex)
            val m = p.matcher(gameUrl)
            if (m.find()) {
                gameName = m.group(1)
            }
        } catch (e: Exception) {
            e.message?.let { CasinoLogger.e(e.message, "Fail to obtain game name: $it") }
        }
        return gameName
    }

    private fun requestServerTime() {
        ServerManager.serverTimeUpdate(object : ServerStatusListener {
            override fun onServerTimeReceived(serverTime: String) {
                // Every response resets both clocks to the server value. Only the first one sets
                // the game start and turns on the ticker.
                serverTimeMillis = TimeParsers.parseServerTime(serverTime)
                serverTimeMillisUTC = TimeParsers.parseServerTimeUTC(serverTime)
                if (gameStartedTimeMillis == 0L) {
                    gameStartedTimeMillis = serverTimeMillis
                    serverTimeFetched = true
                }
            }
        })
    }

    private fun updateServerTime() {
        // The pattern is applied with the device's default time zone, in 24-hour form.
        val time = SimpleDateFormat("HH:mm:ss").format(serverTimeMillis)
        serverTimeLabel!!.text = getString(R.string.game_popup_current_time_format, time)
    }

    private fun updateUserSessionTime() {
        val userSessionStartTime = getCookie("userSessionStartTime")
        val userStartedTimeMillis = TimeParsers.parseSessionTime(userSessionStartTime)
        if (userStartedTimeMillis != 0L) {
            // Elapsed seconds are counted from the UTC clock. For example, a UTC time 90,000 ms
            // after the cookie's start gives 90 s, shown as 0 h 1 min 30 s. When parsing gives 0,
            // the label keeps its last text.
            val timeStr = getTimeLabel((serverTimeMillisUTC - userStartedTimeMillis) / 1000)
            sessionTimeLabel!!.text = getString(R.string.game_popup_session_time_format, timeStr)
        }
    }

    private fun updateGameSessionTime() {
        // Counts from the first fetched server time. A new fetch moves serverTimeMillis but not
        // the start, so the count stays continuous.
        val timeStr = getTimeLabel((serverTimeMillis - gameStartedTimeMillis) / 1000)
        gameTimeLabel!!.text = getString(R.string.game_popup_game_time_format, timeStr)
    }

    /**
     * Splits whole seconds for the format string. For example, 3725 gives 3725/3600 = 1 hour,
     * 125/60 = 2 minutes, and 3725 % 60 = 5 seconds.
     */
    private fun getTimeLabel(totalSecs: Long): String {
        val hours = totalSecs / 3600
        val minutes = totalSecs % 3600 / 60
        val seconds = totalSecs % 60
        return getString(R.string.game_popup_time_format, hours, minutes, seconds)
    }

    /**
     * Sets the height and applies it on the main thread, so that the view is laid out again. 0
     * collapses the view and WRAP_CONTENT restores it.
     */
    private fun toggleViewHeight(view: View, height: Int) {
        val params: ViewGroup.LayoutParams = view.layoutParams
        params.height = height
        view.post { view.layoutParams = params }
    }

    override fun handleUrl(url: String): Boolean {
        if (url.endsWith(AWUtils.AW_CLOSE_URL_SUFFIX)) { //checking that the url ends the game
            // finishActivity closes a child activity started with that request code, not this
            // activity; handling then continues in the base class.
            finishActivity(AWUtils.AW_ACTIVITY_FINISH_REQUEST_CODE)
        }
        return super.handleUrl(url)
    }

    override fun initAWConfigSDK() {
        super.initAWConfigSDK()
        // Only when both flags are on are both switched off together; any other combination from
        // the base setup is kept as is.
        if (awConfig.showHeader && awConfig.showFooter) {
            awConfig = awConfig.copy(
                showHeader = false, showFooter = false
            )
        }
    }
}
