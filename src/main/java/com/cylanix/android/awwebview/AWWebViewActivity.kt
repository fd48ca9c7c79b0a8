/*
 * Hosts a WebView that shows one account page, built from the config and page passed in the
 * starting intent. onCreate reads the extras, puts a title TextView above the WebView in a
 * vertical layout, sets a user agent from UserAgentFactory, and then loads pageUrl(). URLs the web
 * view is about to navigate to pass through onUrl. onUrl lets the callback held by the presenter
 * claim a URL first. It then closes the screen on a close URL, or with auto-close on, once the
 * login page navigates away. Titles that the chrome client receives replace the header text.
 */
package com.cylanix.android.awwebview

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.cylanix.android.awwebview.tools.IRandomNumberFactory
import com.cylanix.android.awwebview.tools.UserAgentFactory
import com.cylanix.android.awwebview.types.AWPage
import com.cylanix.android.awwebview.types.AWWebViewConfig
import com.cylanix.android.awwebview.types.ToolbarConfig
import kotlin.random.Random

/**
 * Shows an account page, started by [AWWebViewActivityPresenter].
 */
class AWWebViewActivity : Activity(), IConfigProvider {

    private lateinit var awConfig: AWWebViewConfig
    private lateinit var page: AWPage
    private var autoCloseOnLogin = false

    private lateinit var titleView: TextView
    private lateinit var webView: WebView

    private val callback: IAWWebViewCallback?
        get() = AWWebViewActivityPresenter.presentedCallback?.get()

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config cast has no null fallback, so a missing config extra throws here. A missing
        // or mistyped page falls back to Home instead.
        awConfig = intent.getSerializableExtra(EXTRA_CONFIG) as AWWebViewConfig
        page = intent.getSerializableExtra(EXTRA_PAGE) as? AWPage ?: AWPage.Home
        autoCloseOnLogin = intent.getBooleanExtra(EXTRA_AUTO_CLOSE_ON_LOGIN, false)

        titleView = TextView(this)
        // With showHeader false the title view is GONE and takes no space, though titles are still
        // written into it.
        titleView.visibility = if (awConfig.showHeader) View.VISIBLE else View.GONE
        // Clears the header before any page title arrives. titleView must already exist, because
        // showToolbar writes into it.
        showToolbar(ToolbarConfig(title = ""))

        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The factory gets the WebView's default agent string and a number source that yields 0 to
        // 99, since nextInt(100) excludes 100.
        webView.settings.userAgentString = UserAgentFactory(
            webView.settings.userAgentString,
            this,
            IRandomNumberFactory { Random.nextInt(100) }
        ).get()
        // A null URL is left to load. Otherwise a true from onUrl cancels the navigation.
        webView.webViewClient = object : WebViewClient() {
            // The WebResourceRequest variant hands on to this one.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                url != null && onUrl(url)
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A null page title is shown as empty text.
                showToolbar(ToolbarConfig(title = title ?: ""))
            }
        }

        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // Height 0 with weight 1 gives the WebView all the height the title leaves.
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })

        webView.loadUrl(pageUrl())
    }

    override fun getConfig(): AWWebViewConfig? = awConfig

    private fun pageUrl(): String =
        "https://${awConfig.environment.subdomain}.${awConfig.product.domain}/${awConfig.region}${page.path}"

    private fun showToolbar(toolbarConfig: ToolbarConfig) {
        titleView.text = toolbarConfig.title
    }

    /**
     * Returns true when the web view must not load [url].
     */
    private fun onUrl(url: String): Boolean {
        // The callback is asked first, so it can claim any URL, even a close URL.
        if (callback?.handleUrl(url) == true) {
            return true
        }
        if (url.endsWith(CLOSE_URL_SUFFIX)) {
            finish()
            return true
        }
        // From Login with auto-close on, any navigation whose path does not end in "/login" closes
        // the screen. For example, ".../nj/account" closes it but ".../nj/login?x=1" does not. A
        // null path also closes it.
        if (autoCloseOnLogin && page == AWPage.Login && Uri.parse(url).path?.endsWith(AWPage.Login.path) != true) {
            callback?.loginFlowCompleted()
            finish()
            return true
        }
        return false
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy().
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_CONFIG = "aw_config"
        const val EXTRA_PAGE = "aw_page"
        const val EXTRA_AUTO_CLOSE_ON_LOGIN = "aw_auto_close_on_login"
        private const val CLOSE_URL_SUFFIX = "://close"
    }
}
