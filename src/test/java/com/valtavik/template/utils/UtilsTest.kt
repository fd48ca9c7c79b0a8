/*
 * Unit tests under Robolectric for the template's helpers: numeric version comparison, server and
 * session time parsing, AWUtils' environment choice and event matching on Gson objects,
 * PermissionUtils' four permission outcomes, and the String, JSONObject and Activity extensions.
 * Each test builds its inputs inline and checks them against fixed expected values. The permission
 * and package tests change the shadow package manager or application between calls, so the order
 * of their steps matters.
 */
package com.valtavik.template.utils

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.cylanix.android.awwebview.types.AWAppDomain
import com.cylanix.android.awwebview.types.AWEnvironment
import com.google.gson.JsonParser
import com.valtavik.template.utils.AWUtils.Companion.AWEvents
import com.valtavik.template.utils.AppVersionComparator.versionCompare
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun versionCompareComparesPartsAsNumbersWithMissingPartsZero() {
        // Parts compare as integers, not as text: 10 is above 9, so 8.10 is newer than 8.9 and the
        // result is 1.
        assertEquals(1, versionCompare("8.10", "8.9"))
        assertEquals(-1, versionCompare("8.4.5", "8.4.10"))
        // A missing part counts as 0, so 8.4 equals 8.4.0. Against 8.4.1 the missing 0 is below 1,
        // which gives -1.
        assertEquals(0, versionCompare("8.4", "8.4.0"))
        assertEquals(-1, versionCompare("8.4", "8.4.1"))
    }

    @Test
    fun serverTimeIsWallClockInTheDeviceZoneAndUtcIsTheInstant() {
        val time = "2024-03-05T10:15:30.123-05:00"
        // parseServerTime keeps the wall-clock fields and drops the -05:00 offset. Read back in
        // the device zone, the result is 10:15:30.123 whatever that zone is.
        val local = Instant.ofEpochMilli(TimeParsers.parseServerTime(time)).atZone(ZoneId.systemDefault())
        assertEquals(LocalDateTime.of(2024, 3, 5, 10, 15, 30, 123_000_000), local.toLocalDateTime())
        // parseServerTimeUTC applies the offset instead: 10:15 at -05:00 is 15:15 UTC.
        assertEquals(Instant.parse("2024-03-05T15:15:30.123Z").toEpochMilli(), TimeParsers.parseServerTimeUTC(time))
        // Session times are taken either as epoch milliseconds or as ISO-8601 instants; both forms
        // here must give 1,700,000,000,000 ms.
        assertEquals(1_700_000_000_000, TimeParsers.parseSessionTime("1700000000000"))
        assertEquals(1_700_000_000_000, TimeParsers.parseSessionTime("2023-11-14T22:13:20Z"))
        // Null and unparsable text both give 0 rather than throwing.
        assertEquals(0L, TimeParsers.parseSessionTime(null))
        assertEquals(0L, TimeParsers.parseSessionTime("soon"))
    }

    @Test
    fun awUtilsPicksEnvironmentAndEligibleEvents() {
        val aw = AWUtils()
        assertEquals(AWAppDomain.StardustCasino to "nj", aw.getAWProduct() to aw.getDefaultState())
        // The URL is matched by substring. A URL holding both cert and qa gives Cert, so the cert
        // match takes precedence.
        assertEquals(AWEnvironment.Cert, aw.getEnvironmentProduct("https://cert.qa.casino"))
        assertEquals(AWEnvironment.QA, aw.getEnvironmentProduct("https://qa.casino"))
        // An empty URL matches neither and falls back to Prod.
        assertEquals(AWEnvironment.Prod, aw.getEnvironmentProduct(""))
        fun event(json: String) = aw.getEligibleEvent(JsonParser.parseString(json).asJsonObject)
        // A shared page-load fragment for the Responsible Gaming page; each use appends a pagePath
        // value and the closing brace.
        val page = """"event":"ga_pageload","pageTitle":"Responsible Gaming","pagePath":"""
        assertEquals(AWEvents.UNKNOWN, aw.getEligibleEvent(null))
        assertEquals(AWEvents.DEPOSIT, event("""{"gaEventAction":"deposit success"}"""))
        assertEquals(AWEvents.RESPONSIBLE_GAMING_SET_TIME_LIMIT, event("""{"gaEventAction":"user limit applied"}"""))
        // An unknown gaEventAction gives UNKNOWN even when the page fields would match, so an
        // action present decides the result.
        assertEquals(AWEvents.UNKNOWN, event("""{"gaEventAction":"x",$page"/account"}"""))
        // With no action, a Responsible Gaming page load at /account counts as a return from it.
        // At /login, or with no title and path, it does not.
        assertEquals(AWEvents.BACK_FROM_RESPONSIBLE_GAMING, event("""{$page"/account"}"""))
        assertEquals(AWEvents.UNKNOWN, event("""{$page"/login"}"""))
        assertEquals(AWEvents.UNKNOWN, event("""{"event":"ga_pageload"}"""))
    }

    @Test
    fun checkPermissionReportsGrantedFirstAskDeniedAndDisabled() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val calls = mutableListOf<String>()
        val check = {
            PermissionUtils.checkPermission(activity, ACCESS_FINE_LOCATION, object : PermissionUtils.PermissionAskListener {
                override fun onPermissionRequest() { calls += "ask" }
                override fun onPermissionPreviouslyDenied() { calls += "denied" }
                override fun onPermissionDisabled() { calls += "disabled" }
                override fun onPermissionGranted() { calls += "granted" }
            })
        }
        // The first check asks. The second is still ungranted and has no rationale flag, yet
        // reports disabled, so checkPermission must remember that it asked before.
        check(); check()
        // With the rationale flag set, the state reads as denied once, which gives denied.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        check()
        // Once granted, the result is granted while the rationale flag is still set.
        shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)
        check()
        assertEquals(listOf("ask", "disabled", "denied", "granted"), calls)
    }

    @Test
    fun extensionsMatchArraysMapJsonAndFindThePlayStore() {
        // The match is true when any element is a substring; an empty array gives false.
        assertTrue("casino.qa".contains(arrayOf("cert", "qa")))
        assertEquals(false, "casino".contains(arrayOf<String>()))
        // toMap keeps a nested object as a JSONObject but turns the number 5 into the string "5".
        val map = JSONObject("""{"o":{"a":1},"n":5}""").toMap()
        assertEquals(1, (map["o"] as JSONObject)["a"])
        assertEquals("5", map["n"])
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Robolectric's package manager starts without com.android.vending, so the check stays
        // false until that package is installed with a label.
        assertEquals(false, activity.isPlayStoreInstalled())
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.vending"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending"; nonLocalizedLabel = "Google Play Store" }
        })
        assertTrue(activity.isPlayStoreInstalled())
    }
}
