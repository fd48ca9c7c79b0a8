/*
 * Drives the web view activity under Robolectric through its launch intents and its web client's
 * URL decisions. Tests start it either from the lobby's onAWLaunchIntent or from
 * AWWebViewActivityPresenter, take the started intent from a shadow, and rebuild the activity from
 * that intent with open. Each URL is fed to shouldOverrideUrlLoading through go. The return value
 * and isFinishing then show whether the callback, the close rule or the login auto-close took it.
 * The user agent builder and ToolbarConfig's parcel format are checked on their own.
 */
package com.cylanix.android.awwebview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.ViewGroup
import android.webkit.WebView
import androidx.biometric.BiometricPrompt
import com.cylanix.android.awwebview.AWWebViewActivity.Companion.EXTRA_AUTO_CLOSE_ON_LOGIN
import com.cylanix.android.awwebview.AWWebViewActivity.Companion.EXTRA_CONFIG
import com.cylanix.android.awwebview.AWWebViewActivity.Companion.EXTRA_PAGE
import com.cylanix.android.awwebview.tools.UserAgentFactory
import com.cylanix.android.awwebview.types.AWAppDomain
import com.cylanix.android.awwebview.types.AWEnvironment
import com.cylanix.android.awwebview.types.AWPage
import com.cylanix.android.awwebview.types.AWWebViewConfig
import com.cylanix.android.awwebview.types.ToolbarConfig
import com.valtavik.template.presentation.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import javax.crypto.Cipher

private class Recorder : IAWWebViewCallback {
    val urls = mutableListOf<String>()
    var loggedIn = false
    /**
     * MutableList.add always returns true, so every URL is recorded before the prefix decides
     * whether the callback claims it.
     */
    override fun handleUrl(url: String) = urls.add(url) && url.startsWith("keep")
    override fun requestPermission(permission: String, callback: ((Boolean) -> Unit)?) {}
    override fun presentBiometricPrompt(
        executor: Executor, promptInfo: BiometricPrompt.PromptInfo, cipher: Cipher,
        callback: BiometricPrompt.AuthenticationCallback) {}
    override fun loginFlowCompleted() { loggedIn = true }
}

/** Robolectric drops startActivityIfNeeded; this records it as a start for a result. */
@Implements(Activity::class)
class StartIfNeededShadow : ShadowActivity() {
    @Implementation
    protected fun startActivityIfNeeded(intent: Intent, requestCode: Int, options: Bundle?): Boolean {
        // Forwarding to startActivityForResult lets nextStartedActivityForResult see the start
        // with its request code, and returning true reports that a start happened.
        realActivity.startActivityForResult(intent, requestCode, options)
        return true
    }
}

@RunWith(RobolectricTestRunner::class)
class AWWebViewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = "https://account.stardustcasino.example.com/nj"

    private fun open(intent: Intent): Pair<AWWebViewActivity, WebView> {
        val aw = Robolectric.buildActivity(AWWebViewActivity::class.java, intent).setup().get()
        // Index 1 of the first content child is taken as the WebView, so this breaks if the
        // activity's layout order changes.
        val root = aw.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return aw to root.getChildAt(1) as WebView
    }

    /**
     * Returns true when the client consumes the URL and false when the web view would load it
     * itself.
     */
    private fun WebView.go(url: String) = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, url)

    @Test
    @Config(shadows = [StartIfNeededShadow::class])
    fun lobbyAccountUrlOpensTheAccountPageForResultAndLeavingLoginClosesIt() {
        val lobby = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("argUrl", "https://casino.example/")).setup().get()
        // A login URL from the lobby must start the activity for a result, with the lobby's
        // config, the Login page and auto-close on.
        lobby.onAWLaunchIntent("https://casino.example/nj/login")
        val started = shadowOf(lobby).nextStartedActivityForResult
        assertEquals(123456, started.requestCode)
        val intent = started.intent
        assertEquals(lobby.awConfig, intent.getSerializableExtra(EXTRA_CONFIG))
        assertEquals(AWPage.Login, intent.getSerializableExtra(EXTRA_PAGE))
        assertTrue(intent.getBooleanExtra(EXTRA_AUTO_CLOSE_ON_LOGIN, false))

        val (aw, web) = open(intent)
        assertEquals("$site/login", shadowOf(web).lastLoadedUrl)
        // The agent is the platform default plus one space and the library marker.
        assertEquals(WebView(app).settings.userAgentString + " AWWebView-Android/1.8.4-nopx",
            web.settings.userAgentString)
        // The lobby's handleUrl sees it first and opens support links outside.
        val support = "https://support.casino-operator.example/nj/help"
        assertTrue(web.go(support))
        assertEquals(support, shadowOf(lobby).nextStartedActivity.dataString)
        // Leaving the login page with auto-close on finishes the activity, even though the lobby
        // handled the URL.
        assertTrue(aw.isFinishing)
    }

    @Test
    fun handleUrlDecidesFirstThenCloseUrlsAndLeavingLoginFinish() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = AWWebViewConfig(AWAppDomain.StardustCasino, "nj", false, AWEnvironment.Prod, false)
        val rec = Recorder()
        AWWebViewActivityPresenter(WeakReference(host), config).withCallback(rec)
            .withPage(AWPage.Login).withAutoCloseOnLogin(true).present()
        val (aw, web) = open(shadowOf(host).nextStartedActivity)
        // The callback claims this close URL, so the activity's own close rule never runs for it
        // and isFinishing stays false below.
        assertTrue(web.go("keep://close"))
        assertFalse(web.go("$site/login?retry=1"))
        assertFalse(aw.isFinishing)
        // Unclaimed by the callback, the close pattern is consumed by the activity and finishes
        // it, without counting as a completed login.
        assertTrue(web.go("casino://close"))
        assertTrue(aw.isFinishing)
        assertFalse(rec.loggedIn)
        // Only moving off the login path to the account page calls loginFlowCompleted.
        assertTrue(web.go("$site/account"))
        assertTrue(rec.loggedIn)
        // All four URLs reached the recorder in order, including the unclaimed ones, so handleUrl
        // runs before every other rule.
        assertEquals(listOf("keep://close", "$site/login?retry=1", "casino://close", "$site/account"), rec.urls)

        // No page: the account home, and without auto-close leaving it does not finish.
        AWWebViewActivityPresenter(WeakReference(host), config).present()
        val (home, homeWeb) = open(shadowOf(host).nextStartedActivity)
        assertEquals("$site/account", shadowOf(homeWeb).lastLoadedUrl)
        assertFalse(homeWeb.go("$site/support"))
        assertFalse(home.isFinishing)
    }

    @Test
    fun userAgentAppendsTheTrimmedPartialAgentAndThePerimeterXMarker() {
        fun ua(config: AWWebViewConfig?) =
            UserAgentFactory("UA", object : IConfigProvider { override fun getConfig() = config }) { 7 }.get()
        val config = AWWebViewConfig(AWAppDomain.Casino, "pa", false, AWEnvironment.QA, false)
        assertEquals("UA AWWebView-Android/1.8.4-nopx", ua(null))
        // A blank partial agent gives the same string as no config, so whitespace is trimmed and
        // an empty result is dropped rather than joined.
        assertEquals("UA AWWebView-Android/1.8.4-nopx", ua(config.copy(partialUserAgent = "  ")))
        assertEquals("UA AWWebView-Android/1.8.4-nopx Casino/2 PhantomJS/7",
            ua(config.copy(partialUserAgent = " Casino/2 ", perimeterXFailForTest = true)))
    }

    @Test
    fun toolbarConfigSurvivesAParcelAndANullTitleReadsEmpty() {
        val parcel = Parcel.obtain()
        ToolbarConfig("Deposit", 2).writeToParcel(parcel, 0)
        // Writing a null string and an int by hand lays out a second config with no title, which
        // only reads back if writeToParcel emits exactly the title and then the number.
        parcel.writeString(null)
        parcel.writeInt(1)
        parcel.setDataPosition(0)
        assertEquals(ToolbarConfig("Deposit", 2), ToolbarConfig.createFromParcel(parcel))
        assertEquals(ToolbarConfig("", 1), ToolbarConfig.createFromParcel(parcel))
        parcel.recycle()
    }
}
