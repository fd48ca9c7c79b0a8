/*
 * Robolectric tests for GamePlayActivity, each starting it from the exact intent that
 * GamePlayActivity.startActivity builds. They cover the permission and location gate before the
 * game loads, the header clocks driven by server time, the results returned to the lobby, the
 * header toggled from the page's bridge thread, the back button and the offline retry. State is
 * shared through the application's shadows: location permission, location services and
 * connectivity callbacks. The main looper is idled by hand so posted work runs.
 */
package com.valtavik.template.presentation

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.valtavik.template.*
import com.valtavik.template.bll.server.ServerStatusListener
import com.valtavik.template.presentation.webView.CasinoWebAppInterface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GamePlayActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow of the app-wide LocationManager, so setLocationEnabled here is what the activity
     * sees.
     */
    private val location = shadowOf(app.getSystemService(LocationManager::class.java))
    private val gameUrl = "https://casino.example//launcher?gameName=slots"

    /** As the lobby starts it. */
    private fun game(url: String = gameUrl, allowed: Boolean = true) =
        Robolectric.buildActivity(Activity::class.java).setup().get().let {
            // The permission is only granted when allowed is true, and location services follow
            // the same flag.
            if (allowed) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
            location.setLocationEnabled(allowed)
            GamePlayActivity.startActivity(it, url)
            // The game is built from the captured for-result intent, so it gets the same extras
            // the lobby path sends.
            Robolectric.buildActivity(GamePlayActivity::class.java, shadowOf(it).nextStartedActivityForResult.intent).setup()
        }

    private fun web(a: Activity) = shadowOf(a.findViewById<WebView>(R.id.web_view_game_launcher))
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun gameLoadsOnlyAfterThePermissionAndLocationServicesChecks() {
        val game = game(allowed = false)
        val a = game.get()
        // With no permission, a permission dialog fragment appears first, and await polls for it.
        await { a.supportFragmentManager.findFragmentByTag("permission_request_dialog_fragment_tag") != null }
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // The grant is fed back under 8801, the code this test uses for the activity's location
        // request.
        a.onRequestPermissionsResult(8801, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PERMISSION_GRANTED))
        await { a.supportFragmentManager.findFragmentByTag("location_enable_dialog_fragment_tag") != null }
        // Even with the permission granted, nothing loads while location services are off.
        assertNull(web(a).lastLoadedUrl)
        location.setLocationEnabled(true)
        // Pausing and resuming makes the activity re-check location services, and only then does
        // it load the game URL.
        game.pause().resume()
        assertEquals(gameUrl, web(a).lastLoadedUrl)
    }

    @Test
    fun headerClocksRunFromTheFirstServerTime() {
        val a = game().get()
        // Epoch milliseconds 3725 s before the first server time (15:15:30 UTC), which the session
        // clock counts from.
        a.cookieManager.setCookie(a.casinoConfig.webAppUrl, "userSessionStartTime", "1709648005000")
        // ServerManager's host is unreachable here: its callback gets the time.
        val server = Class.forName("${GamePlayActivity::class.java.name}\$requestServerTime\$1")
            .getDeclaredConstructor(GamePlayActivity::class.java).apply { isAccessible = true }
            .newInstance(a) as ServerStatusListener
        // Each tick advances the main looper one second so the clock runnables fire once.
        val tick = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // From 10:15:30.123-05:00, one tick shows 10:15:31, the game clock 00:00:01, and the
        // session 3725 + 1 s = 01:02:06.
        server.onServerTimeReceived("2024-03-05T10:15:30.123-05:00")
        tick()
        assertEquals("Time: 10:15:31", text(a, R.id.server_time))
        assertEquals("Game: 00:00:01", text(a, R.id.game_time))
        assertEquals("Session: 01:02:06", text(a, R.id.session_time))
        // A later server time resyncs the clocks but keeps the game's start.
        server.onServerTimeReceived("2024-03-05T10:20:30.123-05:00")
        tick()
        // The game clock starts at the first server time, 10:15:30, so 10:20:30 plus one tick
        // reads 00:05:01.
        assertEquals("Game: 00:05:01", text(a, R.id.game_time))
    }

    @Test
    fun closingReturnsThePagesRedirectUrlOrNoResultAndLetsGoOfTheWebView() {
        val a = game().get()
        // The page bridge is reached through its registered JavaScript interface name.
        val page = web(a).getJavascriptInterface("AndroidWrapper") as CasinoWebAppInterface
        page.onEvent("GAME_LAUNCHER_CLOSE", "https://casino.example/promo")
        // The close event's second argument returns as the url extra.
        assertEquals("https://casino.example/promo", shadowOf(a).resultIntent.getStringExtra("url"))
        val other = game()
        other.get().findViewById<View>(R.id.dismiss).performClick()
        // Dismissing with no page URL gives RESULT_CANCELED and no intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other.get()).resultCode)
        // Once closed, its web view no longer runs the scripts posted to the live ones.
        other.destroy()
        a.eventBus.post(CasinoApp.Companion.ExecuteJavascript("x"))
        // The live activity's web view is expected to evaluate the posted script.
        await { web(a).lastEvaluatedJavascript == "x" }
        assertNull(web(other.get()).lastEvaluatedJavascript)
    }

    @Test
    fun pageHidesAndShowsTheHeaderFromItsBridgeThread() {
        val a = game().get()
        val page = web(a).getJavascriptInterface("AndroidWrapper") as CasinoWebAppInterface
        val header = a.findViewById<View>(R.id.title_bar_view)
        // The event runs on its own thread, as a JavaScript bridge call would, then the main
        // looper is idled so the header change posted from that thread applies.
        val event = { type: String ->
            Thread { page.onEvent(type, "") }.apply { start(); join() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // The laid-out height is recorded so showing the header can be checked against it.
        val shown = header.height
        assertTrue(shown > 0)
        event("HIDE_HEADER")
        assertEquals(0, header.height)
        event("SHOW_HEADER")
        assertEquals(shown, header.height)
    }

    @Test
    fun incentiveGameHidesTheHeaderInPortraitAndAsksTheLobbyToReloadSpins() {
        val a = game("$gameUrl&rgi=incentive_games").get()
        // For an rgi=incentive_games URL, the header height is set to 0 in the layout params, not
        // just hidden after measuring.
        assertEquals(0, a.findViewById<View>(R.id.title_bar_view).layoutParams.height)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
        a.findViewById<View>(R.id.dismiss).performClick()
        // Unlike the plain game's cancel, dismissing an incentive game returns RESULT_OK with the
        // reload_spins action.
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("reload_spins", shadowOf(a).resultIntent.getStringExtra("action"))
    }

    @Test
    fun backStepsThroughHistoryOnlyForALoggedInPlayer() {
        val a = game().get()
        // There is history to go back to, but with no auth cookies, back still finishes the
        // activity.
        web(a).setCanGoBack(true)
        a.onBackPressed()
        assertTrue(a.isFinishing)
        val b = game().get()
        // Both token cookies are set on the web app URL, which switches back to WebView history.
        listOf("X-Auth-Token", "X-Login-Token").forEach { b.cookieManager.setCookie(b.casinoConfig.webAppUrl, it, "t") }
        web(b).setCanGoBack(true)
        b.onBackPressed()
        assertEquals(1, web(b).goBackInvocations)
        assertFalse(b.isFinishing)
    }

    @Test
    fun retryAfterAPageErrorReloadsTheGameOnlyWhileOnline() {
        val a = game().get()
        val web = web(a)
        // A load error for the game URL shows the error container.
        web.webViewClient.onReceivedError(null, -2, "offline", gameUrl)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.container_error_loading).visibility)
        val n = ShadowNetwork.newInstance(1)
        // This notifies every registered connectivity callback, then idles so the activity's
        // handlers run.
        val network = { up: Boolean ->
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach {
                if (up) it.onAvailable(n) else it.onLost(n)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        network(true)
        // The sequence ends in the lost state, so the retry below happens offline.
        network(false)
        a.findViewById<View>(R.id.btn_retry_loading).performClick()
        // While offline, retry loads a script URL carrying onGeolocationRenew instead of the game.
        assertTrue(web.lastLoadedUrl.contains("onGeolocationRenew"))
        network(true)
        a.findViewById<View>(R.id.btn_retry_loading).performClick()
        // Once online, retry reloads the game URL itself.
        assertEquals(gameUrl, web.lastLoadedUrl)
    }
}
