// Stand-in for im.delight.android.webview.AdvancedWebView (Android-AdvancedWebView), which no
// registry here serves. A WebView that reports page start, finish and error and download requests to
// its Listener; setWebViewClient wraps the caller's client so the reports go on after it is set.
package im.delight.android.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

open class AdvancedWebView : WebView {

    interface Listener {
        fun onPageStarted(url: String?, favicon: Bitmap?)

        fun onPageFinished(url: String?)

        fun onPageError(errorCode: Int, description: String?, failingUrl: String?)

        fun onDownloadRequested(
            url: String?,
            suggestedFilename: String?,
            mimeType: String?,
            contentLength: Long,
            contentDisposition: String?,
            userAgent: String?
        )

        // Never called here: the stand-in keeps no list of permitted hostnames.
        fun onExternalPageRequest(url: String?)
    }

    private var listener: Listener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        super.setWebViewClient(ReportingClient(WebViewClient()))
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            listener?.onDownloadRequested(
                url,
                URLUtil.guessFileName(url, contentDisposition, mimeType),
                mimeType,
                contentLength,
                contentDisposition,
                userAgent
            )
        }
    }

    // The activity is where the library starts its file chooser; the stand-in opens none.
    fun setListener(activity: Activity, listener: Listener?) {
        this.listener = listener
    }

    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(ReportingClient(client))
    }

    open fun onDestroy() {
        listener = null
    }

    // WebView has a hidden onActivityResult; the library's own takes file chooser results. No file
    // chooser is opened here, so there is no result to take.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    /**
     * Reports to the listener, then hands each call on to the caller's client: the calls reported
     * and those CasinoWebApp's client overrides.
     */
    private inner class ReportingClient(private val client: WebViewClient) : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            listener?.onPageStarted(url, favicon)
            client.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            listener?.onPageFinished(url)
            client.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            listener?.onPageError(errorCode, description, failingUrl)
            client.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?) =
            client.shouldOverrideUrlLoading(view, url)

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
            client.shouldOverrideUrlLoading(view, request)

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? =
            client.shouldInterceptRequest(view, request)

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) =
            client.onReceivedSslError(view, handler, error)
    }
}
