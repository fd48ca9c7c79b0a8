/*
 * Robolectric tests for MainActivity, the lobby, each built from the intent that
 * MainActivity.start sends. They check how the lobby web view's client routes game and account
 * URLs, how game results flow back, how page events reach the lobby in front, the no-network and
 * restricted-location dialogs, and shake detection. A ConfigServer started for each test serves
 * remote files, and one test swaps its dispatcher to fail a single path. Static listeners on
 * CasinoApp connect the page bridge to whichever lobby is live.
 */
package com.valtavik.template.presentation

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.hardware.*
import android.location.*
import android.net.ConnectivityManager
import android.widget.TextView
import com.cylanix.android.awwebview.AWWebViewActivityPresenter
import com.valtavik.template.*
import com.valtavik.template.presentation.common.dialog.DialogSetCookie
import com.valtavik.template.presentation.webView.*
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication() as CasinoApp
    // The mock config server runs for each test and is shut down in stop().
    private val config = ConfigServer(app).start()
    private val url = app.getString(R.string.web_app_url)

    @After
    fun stop() = config.server.shutdown()

    /** As LandingActivity starts it. */
    private fun lobby() = Robolectric.buildActivity(Activity::class.java).setup().get().let {
        MainActivity.start(it, url)
        // The lobby is built from the captured start intent, so it receives the url extra as
        // MainActivity.start sets it.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(it).nextStartedActivity).setup()
    }

    private fun web(a: Activity) = a.findViewById<CasinoWebApp>(R.id.web_view_main)

    @Test
    fun gameUrlOpensTheGameScreenAndItsResultComesBackToTheLobby() {
        val lobby = lobby().get()
        val web = shadowOf(web(lobby))
        assertEquals(url, web.lastLoadedUrl)
        val game = "${url}/launcher?gameName=slots"
        // Returning true means the lobby handles the game URL itself instead of loading it.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web(lobby), game))
        val started = shadowOf(lobby).nextStartedActivityForResult
        // The game is started for a result under request code 1001.
        assertEquals(1001, started.requestCode)
        assertEquals(GamePlayActivity::class.java.name, started.intent.component!!.className)

        // A url extra loads that URL in the lobby.
        shadowOf(lobby).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("url", "${url}promo"))
        assertEquals("${url}promo", web.lastLoadedUrl)
        // A reload_spins action reloads the page instead.
        shadowOf(lobby).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("action", "reload_spins"))
        assertEquals(1, web.reloadInvocations)
    }

    @Test
    fun accountUrlOpensTheAccountWebViewOnlyWithTheAwSdkOn() {
        val lobby = lobby().get()
        val web = web(lobby)
        val client = shadowOf(web).webViewClient
        // With the AW SDK flag on, account URLs are intercepted.
        assertTrue(client.shouldOverrideUrlLoading(web, "${url}account/deposit"))
        // Robolectric does not record startActivityIfNeeded.
        assertSame(lobby, AWWebViewActivityPresenter.presentedCallback!!.get())
        // The AW config's region is expected to be nj.
        assertEquals("nj", lobby.awConfig.region)
        lobby.casinoConfig.setAWSdk(false)
        // With the flag off, account URLs load in the lobby web view.
        assertFalse(client.shouldOverrideUrlLoading(web, "${url}account"))
    }

    @Test
    fun pageEventsReachTheLobbyInFrontUntilItIsDestroyed() {
        val lobby = lobby()
        // A push opens a second lobby on top, and the user backs out of it.
        val second = lobby.pause().let { lobby() }
        second.pause()
        lobby.resume()
        // Destroying the top lobby must leave the resumed first one receiving page events.
        second.stop().destroy()
        val web = shadowOf(web(lobby.get()))
        val page = web.getJavascriptInterface("AndroidWrapper") as CasinoWebAppInterface
        page.onEvent("RELOAD_REQUIRED", "")
        await { web.reloadInvocations == 1 }
        page.onEvent("CLOSE_REALITY_CHECK_MODAL", "")
        // The modal close is passed back to the page as evaluated JavaScript naming the event.
        await { web.lastEvaluatedJavascript?.contains("'CLOSE_REALITY_CHECK_MODAL'") == true }
        page.logout()
        // A page logout resets the Firebase analytics data.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "resetAnalyticsData" })
        lobby.destroy()
        // Destroying the last lobby clears the static listener so it no longer points at a dead
        // activity.
        assertNull(CasinoApp.casinoLobbyWebListener)
    }

    @Test
    fun losingTheNetworkShowsTheNoNetworkDialogUntilItComesBack() {
        val lobby = lobby().get()
        val callbacks = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        // The no-network dialog is a fragment tagged with the activity's local class name.
        val dialog = { lobby.supportFragmentManager.findFragmentByTag(lobby.localClassName) }
        callbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        // Losing the network adds the dialog.
        await { dialog()?.isAdded == true }
        callbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // Getting the network back removes it.
        await { dialog() == null }
    }

    @Test
    fun locationWithoutAStatesListShowsTheRestrictedDialogAndASupportedOneClearsIt() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 40.2; longitude = -74.7 })
        // Only supported_states.json fails with 404, and every other path goes to the normal
        // config handler.
        config.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.endsWith("supported_states.json")) MockResponse().setResponseCode(404)
                else config.dispatch(request)
        }
        val lobby = lobby()
        val restricted = {
            ShadowDialog.getShownDialogs().find {
                it.findViewById<TextView>(R.id.btn_dialog_primary)?.text == app.getString(R.string.dialog_out_of_US_action)
            }
        }
        // With no states list, the restricted dialog is expected to show.
        await { restricted()?.isShowing == true }
        config.server.dispatcher = config
        // With the real dispatcher restored, resuming re-checks the location and the dialog
        // closes.
        lobby.pause().resume()
        await { restricted()?.isShowing == false }
    }

    @Test
    fun onlyAStrongShakeShowsTheSetCookieDialogWhileTheLobbyIsInFront() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accel)
        val lobby = lobby()
        val shake = { x: Float ->
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accel).setValues(floatArrayOf(x, 0f, 9.8f)).build())
        }
        // An x of 9.8 with z of 9.8 is below the shake threshold.
        shake(9.8f)
        assertTrue(ShadowDialog.getShownDialogs().none { it is DialogSetCookie })
        shake(30f)
        // An x of 30 is above it and shows the set-cookie dialog.
        assertTrue(ShadowDialog.getLatestDialog() is DialogSetCookie)
        lobby.pause()
        // Pausing unregisters the accelerometer listener, so shakes only count while the lobby is
        // in front.
        assertTrue(sensors.listeners.isEmpty())
    }
}
