/*
 * Robolectric tests for the JavaScript bridges that MainActivity's lobby web view registers. Each
 * test opens a lobby at a fixed URL with location permission granted and a simulated GPS fix. It
 * then calls the AndroidWrapper or FirebaseAnalyticsWebInterface objects directly, as the page
 * would. CasinoApp's static listeners and the Apptentive instance live beyond the activity, so
 * close() resets them after every test. Checks are made on the web view's loaded URLs, on toasts,
 * and on the shadow log lines that analytics calls write.
 */
package com.valtavik.template.presentation.webView.bridge

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import com.apptentive.android.sdk.Apptentive
import com.apptentive.android.sdk.ApptentiveInternal
import com.valtavik.template.CasinoApp
import com.valtavik.template.ConfigServer
import com.valtavik.template.R
import com.valtavik.template.analytics.providers.apptentive.ApptentiveProvider
import com.valtavik.template.await
import com.valtavik.template.presentation.MainActivity
import com.valtavik.template.presentation.webView.CasinoWebAppInterface
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.Base64
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class WebBridgesTest {
    private val app = RuntimeEnvironment.getApplication() as CasinoApp
    /**
     * Only the mock server is kept, so close() can shut it down.
     */
    private val server = ConfigServer(app).start().server
    private val lobby = "https://lobby.test/"
    private lateinit var web: org.robolectric.shadows.ShadowWebView
    private lateinit var activity: MainActivity

    @Before
    fun openLobby() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        // This fix is what the geo packet is expected to report as its latitude.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.22; longitude = -74.76 })
        // The lobby URL is passed through the argUrl extra that MainActivity reads.
        val intent = Intent(app, MainActivity::class.java).putExtra("argUrl", lobby)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        web = shadowOf(activity.findViewById<android.webkit.WebView>(R.id.web_view_main))
    }

    @After
    fun close() {
        server.shutdown()
        // These static listeners outlive the activity, so leaving them set would leak into the
        // next test.
        CasinoApp.casinoLobbyWebListener = null
        CasinoApp.setGameWebListener(null)
        // This clears the instance that ApptentiveProvider.init creates in a test.
        ApptentiveInternal.setInstance(null)
    }

    private fun bridge() = web.getJavascriptInterface("AndroidWrapper") as CasinoWebAppInterface
    /**
     * Matching by prefix catches tags that begin with the given name.
     */
    private fun logs(tag: String) = ShadowLog.getLogs().filter { it.tag.startsWith(tag) }.map { it.msg }

    @Test
    fun getGeoPacketHandsThePageThePacketOnTheMainThread() {
        activity.casinoConfig.setGCMessage(true) // the debug screen's switch
        var error: Throwable? = null
        // The page calls bridges on its own JavaScript thread, which has no looper.
        thread { error = runCatching { bridge().getGeoPacket("lic", "u1", "s1") }.exceptionOrNull() }.join()
        // A call from a thread with no looper must not throw.
        assertNull(error)
        // The packet is delivered later, so right after the call the lobby URL is still the last
        // one loaded.
        assertEquals(lobby, web.lastLoadedUrl)
        await { web.lastLoadedUrl.startsWith("javascript:") }
        val url = web.lastLoadedUrl
        assertTrue(url.startsWith("javascript:window.dispatchEvent(new CustomEvent('onGeolocationRetrieved'"))
        // The packet is the text between the quotes after encryptedGeolocation, and it decodes
        // from Base64 to JSON.
        val packet = url.substringAfter("encryptedGeolocation: '").substringBefore("'")
        val json = JSONObject(String(Base64.getDecoder().decode(packet)))
        assertEquals("lic", json.getString("license"))
        assertEquals("u1", json.getString("userId"))
        // The session id is nested under customFields, not at the top level.
        assertEquals("s1", json.getJSONObject("customFields").getString("session_id"))
        assertEquals(40.22, json.getDouble("latitude"), 0.0)
        // The toast is expected with the GC message flag set at the start of this test.
        assertEquals("GeoComply token made/renewed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun onEventRoutesEachEventToItsListenerOrApptentive() {
        val calls = mutableListOf<String>()
        CasinoApp.casinoLobbyWebListener = object : CasinoWebAppInterface.CasinoLobbyWebListener {
            override fun onLobbyReloadRequested() { calls += "reload" }
            override fun onHideRealityCheckModal() { calls += "realityCheck" }
            override fun onGameLaunched() { calls += "launched" }
            override fun onLogout() { calls += "logout" }
        }
        CasinoApp.setGameWebListener(object : CasinoWebAppInterface.GameWebListener {
            override fun onClosePopup(url: String) { calls += "close $url" }
            override fun onHideHeader() { calls += "hide" }
            override fun onShowHeader() { calls += "show" }
        })
        val bridge = bridge()
        // Six event types are sent with the same argument, and OTHER is expected to produce no
        // call.
        for (type in listOf("RELOAD_REQUIRED", "CLOSE_REALITY_CHECK_MODAL", "GAME_LAUNCHER_CLOSE", "HIDE_HEADER", "SHOW_HEADER", "OTHER")) {
            bridge.onEvent(type, "https://lobby.test/slots")
        }
        bridge.logout()
        // Only the close event passes the URL to its listener, and logout goes to the lobby
        // listener.
        assertEquals(listOf("reload", "realityCheck", "close https://lobby.test/slots", "hide", "show", "logout"), calls)

        // Apptentive registers as at app start, with the Android ID Robolectric lacks.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // The Android ID must be set before init for Apptentive to register.
        ApptentiveProvider.init(app)
        // The Login event sets the person's name from first_name and last_name joined by a space,
        // and sets the email from email.
        bridge.onEvent("APPTENTIVE_EVENT", """{"data_type":"Login","data":{"email":"e@x.y","first_name":"Ann","last_name":"Smith"}}""")
        await { Apptentive.getPersonName() == "Ann Smith" }
        assertEquals("e@x.y", Apptentive.getPersonEmail())
        // The event is engaged under the local#app# prefix with the data_type as its name.
        await { logs("Apptentive").any { "Engage event: 'local#app#Login'" in it } }
    }

    @Test
    fun logEventGoesToFirebaseOnlyEvenWithMalformedParams() {
        val firebase = web.getJavascriptInterface("FirebaseAnalyticsWebInterface") as FirebaseAnalyticsBridgeInterface
        // The asserted log shows the name taken from gaEventAction with its space replaced by an
        // underscore, not af_deposit.
        firebase.logEvent("af_deposit", """{"gaEventAction":"deposit success"}""")
        // Params that are not valid JSON are still logged under the given name.
        firebase.logEvent("cta_clicked", "{oops")
        // Launch events logged at start-up are excluded, so only the two bridge calls count.
        val events = logs("FirebaseAnalytics").filter { it.startsWith("logEvent") && "launch" !in it }
        assertEquals(2, events.size)
        assertTrue(events[0], events[0].startsWith("logEvent deposit_success ") && "gaEventAction=deposit success" in events[0])
        assertTrue(events[1], events[1].startsWith("logEvent cta_clicked Bundle[{DistributionMethod="))
        // Neither event reaches AppsFlyer.
        assertTrue(logs("AppsFlyer").none { "deposit" in it || "cta" in it })
    }
}
