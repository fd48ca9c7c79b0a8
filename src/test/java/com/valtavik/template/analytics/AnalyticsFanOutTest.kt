/*
 * Sends events through the app's real analytics data provider and reads what each service logged
 * through ShadowLog, to check the fan-out rules. AppsFlyer receives each event with the identified
 * player merged in, and Firebase only receives events it accepts. Braze logs its payloads as JSON
 * and is polled with await rather than read at once.
 */
package com.valtavik.template.analytics

import android.util.Log
import com.braze.support.BrazeLogger
import com.valtavik.template.CasinoApp
import com.valtavik.template.await
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsFanOutTest {
    private val analytics = (RuntimeEnvironment.getApplication() as CasinoApp).analyticsDataProvider

    /**
     * Tags are matched by prefix, so any tag beginning with the service name counts.
     */
    private fun logs(tag: String) = ShadowLog.getLogs().filter { it.tag.startsWith(tag) }.map { it.msg }

    @Test
    fun eachProviderAppliesItsOwnRulesToOneEvent() {
        BrazeLogger.logLevel = Log.VERBOSE // Braze logs each event it takes
        analytics.identify("42")
        analytics.trackEvent("af_game_launch", mapOf("bet" to 5, "bonus" to null))
        // A playerID given by the caller wins over the identified one, and after resetIdentity no
        // playerID is added.
        analytics.trackEvent("af_game_launch", mapOf("playerID" to "page"))
        analytics.resetIdentity()
        analytics.trackEvent("af_game_launch", emptyMap())

        assertEquals(
            listOf("logEvent af_game_launch {playerID=42, bet=5, bonus=null}", "logEvent af_game_launch {playerID=page}", "logEvent af_game_launch {}"),
            logs("AppsFlyer").filter { it.startsWith("logEvent af_game") })
        assertTrue(logs("FirebaseAnalytics").none { "game_launch" in it })

        fun braze() = logs("Braze").filter { it.startsWith("Attempting to log event: ") }
            .map { JSONObject(it.substringAfter(": ")) }.filter { it.optJSONObject("data")?.optString("n") == "game_launch" }
        await { braze().size == 3 }
        val properties = braze()[0].getJSONObject("data").getJSONObject("p")
        assertEquals("5", properties.get("bet"))
        // Braze stores property values as strings, with null written as "null"; all three events
        // keep user 42, so resetIdentity does not change Braze's user.
        assertEquals("null", properties.get("bonus"))
        assertTrue(braze().all { it.getString("user_id") == "42" })
    }

    @Test
    fun firebaseTakesOnlyAcceptedKeysRenamedByTheirAction() {
        analytics.trackEvent("lightRegistration", mapOf("gaEventAction" to "Registration Successful"))
        // The null-valued note key is dropped, and the event is renamed from its action,
        // lower-cased with underscores.
        analytics.trackEvent("af_deposit", mapOf("gaEventAction" to "first deposit success", "note" to null))
        analytics.trackEvent("deposit", mapOf("gaEventAction" to "deposit success"))
        analytics.trackEvent("kycForm", mapOf("gaEventAction" to "verification successful"))
        analytics.trackEvent("deposit", mapOf("amount" to 10))
        // Only the exact lowercase "deposit" name passes without a known action; "Deposit" and
        // "promo_shown" log nothing.
        analytics.trackEvent("Deposit", emptyMap())
        analytics.trackEvent("promo_shown", emptyMap())
        assertEquals(
            listOf(
                "logEvent registration_successful Bundle[{gaEventAction=Registration Successful}]",
                "logEvent first_deposit_success Bundle[{gaEventAction=first deposit success}]",
                "logEvent deposit_success Bundle[{gaEventAction=deposit success}]",
                "logEvent verification_successful Bundle[{gaEventAction=verification successful}]",
                "logEvent deposit Bundle[{amount=10}]"),
            logs("FirebaseAnalytics").filter { it.startsWith("logEvent") && "launch" !in it })
    }
}
