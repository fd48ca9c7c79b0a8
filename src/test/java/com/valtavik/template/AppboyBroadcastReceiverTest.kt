/*
 * Checks the push-open receiver. A notification-opened broadcast aimed at this package must start
 * LandingActivity as a new-task VIEW intent. A uri extra becomes the data as it is, and a missing
 * one falls back to the config's webAppUrl. The test reaches that config by injecting a throwaway
 * receiver.
 */
package com.valtavik.template

import android.content.Intent
import android.os.Looper
import com.valtavik.template.presentation.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppboyBroadcastReceiverTest {

    @Test
    fun pushOpenStartsTheLandingOnItsDeepLinkOrTheWebApp() {
        val app = RuntimeEnvironment.getApplication()
        val config = AppboyBroadcastReceiver().apply { CasinoApp.appComponent.inject(this) }.casinoConfig
        config.webAppUrl = "https://qa.casino.example/"
        for ((uri, url) in listOf("https://casino.example/promo" to "https://casino.example/promo", null to config.webAppUrl)) {
            app.sendBroadcast(
                Intent("com.braze.push.intent.NOTIFICATION_OPENED").setPackage(app.packageName).putExtra("uri", uri)
            )
            // The broadcast is delivered on the main looper, so the looper must be idled before
            // the started activity can be read.
            shadowOf(Looper.getMainLooper()).idle()
            val landing = shadowOf(app).nextStartedActivity
            assertEquals(LandingActivity::class.java.name, landing.component!!.className)
            assertEquals(Intent.ACTION_VIEW, landing.action)
            assertEquals(url, landing.dataString)
            assertTrue(landing.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
    }
}
