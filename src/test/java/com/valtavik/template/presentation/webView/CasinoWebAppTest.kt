package com.valtavik.template.presentation.webView

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.*
import android.webkit.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CasinoWebAppTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val web = CasinoWebApp(activity)
    private val opened = mutableListOf<String>()

    init {
        web.setGameLaunchListener(object : CasinoWebApp.GameLaunchListener {
            override fun onGameLaunchIntent(url: String) { opened += "game $url" }
            override fun onDailyRewardsGameFinished(url: String) { opened += "exit $url" }
        })
        web.setAWLaunchListener(object : CasinoWebApp.AWLaunchListener {
            override fun onAWLaunchIntent(url: String) { opened += "aw $url" }
        })
    }

    private fun started() = shadowOf(activity).nextStartedActivity

    /** As WebView asks since API 24. */
    private fun navigate(u: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(u)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun storeLinksOpenOutsideAndTheDailyRewardExitLoadsAndIsReported() {
        assertTrue(navigate("https://play.google.com/store/apps/details?id=x"))
        assertEquals("https://play.google.com/store/apps/details?id=x", started().dataString)
        assertFalse(navigate("https://casino.example/reward-machine-exit-screen"))
        assertEquals(listOf("exit https://casino.example/reward-machine-exit-screen"), opened)
        assertFalse(navigate("https://casino.example/promotions"))
        assertNull(started())
        // As WebView asks before API 24.
        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://play.app.goo.gl/?id=x#Intent;scheme=https;package=com.android.vending;end"))
        assertEquals("com.android.vending https://play.app.goo.gl/?id=x", started().run { "$`package` $dataString" })
        shadowOf(activity.application).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://play.app.goo.gl/?id=x#Intent;scheme=https;package=com.android.vending;end"))
    }

    @Test
    fun newWindowsOpenTappedExternalLinksOutsideAccountPagesInTheAccountViewAndTheRestInPlace() {
        val window = { url: String?, tapped: Boolean ->
            shadowOf(web).webChromeClient.onCreateWindow(object : WebView(activity) {
                override fun getHandler() = Handler(Looper.getMainLooper())
                override fun requestFocusNodeHref(msg: Message?) { msg!!.data.putString("url", url) }
            }, false, tapped, Message())
        }
        assertTrue(window("https://casino.example/terms", true))
        val outside = started()
        assertEquals("https://casino.example/terms", outside.dataString)
        // Never the app itself, whose deep links match.
        assertEquals("com.android.chrome", outside.`package`)
        assertTrue(window("https://casino.example/account", true))
        assertEquals(listOf("aw https://casino.example/account"), opened)
        assertTrue(window("https://casino.example/terms", false))
        assertEquals("https://casino.example/terms", shadowOf(web).lastLoadedUrl)
        assertFalse(window(null, true))
        assertNull(started())
    }

    @Test
    fun onlyPdfDownloadsOpenInAViewer() {
        val download = { url: String -> shadowOf(web).downloadListener.onDownloadStart(url, "", "", "", 1) }
        download("https://casino.example/rules.PDF")
        assertEquals(Intent.ACTION_VIEW, started().action)
        download("https://casino.example/app.apk")
        assertNull(started())
    }
}
