/*
 * Robolectric tests for LandingActivity's start-up path: the welcome text, cookie pruning, deep
 * links, remote config, update dialogs, and the location checks that come before MainActivity. A
 * ConfigServer started for each test serves the JSON files the activity fetches, and each test
 * edits config.files before launching. Dialogs are found through ShadowDialog and driven by their
 * buttons. Results show up as intents on the activity's shadow. A two-finger double tap opens the
 * debug screen instead of the lobby.
 */
package com.valtavik.template.presentation

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import android.view.View
import android.webkit.CookieManager
import android.widget.Button
import android.widget.TextView
import com.valtavik.template.ConfigServer
import com.valtavik.template.R
import com.valtavik.template.await
import com.valtavik.template.presentation.webView.storage.CasinoCookieManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LandingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One mock server per test, shut down in stop() so tests do not share its files.
     */
    private val config = ConfigServer(app).start()
    private val location = shadowOf(app.getSystemService(LocationManager::class.java))
    /**
     * The bundled web app URL, used as the cookie domain and as the fallback lobby URL.
     */
    private val webApp = app.getString(R.string.web_app_url)

    @After
    fun stop() = config.server.shutdown()

    private fun landing(intent: Intent = Intent(app, LandingActivity::class.java)) =
        Robolectric.buildActivity(LandingActivity::class.java, intent).setup()

    private fun started(activity: Activity): Intent {
        var next: Intent? = null
        // The start is asynchronous, so this polls until an intent is recorded and keeps it.
        await { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** Waits for the themed dialog whose primary button reads [text] and presses it. */
    private fun press(text: Int) {
        var button: Button? = null
        await {
            button = ShadowDialog.getLatestDialog()?.findViewById(R.id.btn_dialog_primary)
            // The dialog must show the given primary text and still be showing, so a stale dialog
            // is not pressed.
            button?.text == app.getString(text) && ShadowDialog.getLatestDialog().isShowing
        }
        button!!.performClick()
    }

    @Test
    fun loadingTextNeverRepeatsAndOnlyLastingCookiesSurvive() {
        val cookies = CookieManager.getInstance()
        listOf("firstArrival=1", "vid=v", "_ga=g", "session=s").forEach { cookies.setCookie(webApp, it) }
        var last = ""
        // Over 30 fresh launches, each text must differ from the one before, which is read back
        // through lastDisplayedText.
        repeat(30) {
            val landing = Robolectric.buildActivity(LandingActivity::class.java).create().get()
            val text = landing.findViewById<TextView>(R.id.welcome_text).text.toString()
            assertNotEquals(last, text)
            assertEquals(text, landing.casinoConfig.lastDisplayedText)
            last = text
        }
        val kept = CasinoCookieManager().getCookies(webApp).map { "${it.name()}=${it.value()}" }
        assertEquals(setOf("firstArrival=1", "vid=v", "_ga=g"), kept.toSet())
    }

    @Test
    fun deepLinkReplacesTheLobbyUrlUnlessItIsNoWebUrl() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        location.setLocationEnabled(true)
        // Each pair holds a link and the expected lobby URL, where null means the link passes
        // through unchanged and a mailto link falls back to the web app URL.
        for ((link, url) in listOf("https://casino.example/promo?id=7" to null, "mailto:a@casino.example" to webApp)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link), app, LandingActivity::class.java)
            val lobby = started(landing(intent).get())
            assertEquals(MainActivity::class.java.name, lobby.component!!.className)
            assertEquals(url ?: link, lobby.getStringExtra("argUrl"))
        }
    }

    @Test
    fun remoteConfigSetsTheAwSdkFlagAndAFailedOneEnablesIt() {
        config.files["android_config.json"] = """{"isAWSdkEnabled": false}"""
        // The config object from the first launch is kept, and the second launch below is expected
        // to update the same instance.
        val casinoConfig = landing().get().casinoConfig
        await { !casinoConfig.isAwSdkEnabled }
        // A body that is not JSON counts as a failed fetch, which sets the flag back to true.
        config.files["android_config.json"] = "not json"
        landing()
        await { casinoConfig.isAwSdkEnabled }
    }

    @Test
    fun forcedUpdateOpensTheStorePage() {
        // 8.4.10 is above this build's 8.4.5 only when compared part by part as numbers.
        config.files["google_play_app_version.json"] =
            """{"live": "8.5.0", "minimum": "8.4.10", "latestAPK": "x", "message": "m"}"""
        val landing = landing().get()
        press(R.string.dialog_deprecation_update_needed_play_store_button)
        // The update button opens a store details page by ACTION_VIEW.
        val store = shadowOf(landing).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("/store/apps/details", store.data!!.path)
    }

    @Test
    fun flexibleUpdateIsOfferedAndLaterGoesOnToTheLobby() {
        // Live is above this build and minimum below it, so the update offered is optional.
        config.files["google_play_app_version.json"] =
            """{"live": "8.5.0", "minimum": "8.0.0", "latestAPK": "x", "message": "m"}"""
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        location.setLocationEnabled(true)
        val landing = landing().get()
        val later = app.getString(R.string.dialog_deprecation_update_required_negative)
        await { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.btn_dialog_secondary)?.text == later }
        // While the offer is open, the lobby has not been started.
        assertNull(shadowOf(landing).nextStartedActivity)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_dialog_secondary).performClick()
        assertEquals(MainActivity::class.java.name, started(landing).component!!.className)
    }

    @Test
    fun locationServicesAndPermissionDialogsComeBeforeTheLobby() {
        location.setLocationEnabled(false)
        val controller = landing()
        val landing = controller.get()
        press(R.string.action_activate_location_services)
        // Location services off gives a dialog whose button opens the location source settings.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(landing).action)
        location.setLocationEnabled(true)
        controller.pause().resume()
        press(R.string.action_allow_access_to_location_services)
        // The activity asks for the permission under request code 8801.
        assertEquals(8801, shadowOf(landing).lastRequestedPermission.requestCode)
        shadowOf(landing).nextStartedActivity // the system's permission prompt
        // The value -1 is PERMISSION_DENIED, so nothing starts.
        landing.onRequestPermissionsResult(8801, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(-1))
        assertNull(shadowOf(landing).nextStartedActivity)
        // The value 0 is PERMISSION_GRANTED, so the lobby opens and the landing finishes.
        landing.onRequestPermissionsResult(8801, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(0))
        assertEquals(MainActivity::class.java.name, started(landing).component!!.className)
        assertTrue(landing.isFinishing)
    }

    /**
     * One two-finger tap: a first pointer goes down, a second (pointer index 1, hence 0x100) goes
     * down and up, then the first lifts, with 20 ms between events.
     */
    private fun tap(view: View, time: Long) = listOf(
        MotionEvent.ACTION_DOWN to 1, MotionEvent.ACTION_POINTER_DOWN or 0x100 to 2,
        MotionEvent.ACTION_POINTER_UP or 0x100 to 2, MotionEvent.ACTION_UP to 1
    ).forEachIndexed { i, (action, n) ->
        val props = Array(n) { PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // The two pointers sit 100 px apart on the same row.
        val coords = Array(n) { PointerCoords().apply { x = 100f + 100 * it; y = 100f } }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun twoFingerDoubleTapOpensTheDebugScreenInsteadOfTheLobby() {
        val landing = landing().get()
        val content = landing.findViewById<View>(android.R.id.content)
        tap(content, 1000)
        // A second tap 1000 ms after the first is not a double tap.
        tap(content, 2000)
        assertNull(shadowOf(landing).nextStartedActivity)
        // A tap 200 ms after the previous one completes the double tap.
        tap(content, 2200)
        assertEquals(DebugConfigActivity::class.java.name, shadowOf(landing).nextStartedActivity.component!!.className)
        // Once the debug screen is open, a later permission grant no longer sends the user to the
        // lobby or finishes the landing.
        landing.onRequestPermissionsResult(8801, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(0))
        assertNull(shadowOf(landing).nextStartedActivity)
        assertFalse(landing.isFinishing)
    }
}
