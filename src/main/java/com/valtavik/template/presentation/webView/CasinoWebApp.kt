/*
 * Hosts the web app inside an AdvancedWebView subclass; each constructor injects dependencies,
 * registers on the event bus, then configures settings, a WebViewClient, a WebChromeClient, an
 * AdvancedWebView listener and three JavaScript bridges. Navigations are checked in a fixed order
 * against Play Store, game launch, daily-rewards exit and A&W URLs, and matches are handed to
 * listeners the host sets instead of being loaded. startAppWithBaseUrl stores the base URL that
 * main-frame interception later sends as referrer. Fullscreen media is attached to the activity's
 * decor view, so the view's context must be an Activity, and onDestroy undoes the bus
 * registrations.
 */
package com.valtavik.template.presentation.webView

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.valtavik.template.BuildConfig
import com.valtavik.template.CasinoApp
import com.valtavik.template.CasinoConfig
import com.valtavik.template.R
import com.valtavik.template.analytics.providers.AnalyticsDataProvider
import com.valtavik.template.analytics.providers.AnalyticsProvider
import com.valtavik.template.analytics.providers.apptentive.ApptentiveEvent
import com.valtavik.template.analytics.providers.apptentive.ApptentiveProvider
import com.valtavik.template.presentation.webView.bridge.AndroidBridgeInterface
import com.valtavik.template.presentation.webView.bridge.ExecuteJavaScripts
import com.valtavik.template.presentation.webView.bridge.FirebaseAnalyticsBridgeInterface
import com.valtavik.template.presentation.webView.storage.CasinoCookieManager
import com.valtavik.template.utils.CasinoLogger
import com.cylanix.android.core.FutureEventBus

import im.delight.android.webview.AdvancedWebView

import java.util.Locale

import javax.inject.Inject

@SuppressLint("WebViewChromiumUpgrade")
class CasinoWebApp : AdvancedWebView {
  @Inject
  lateinit var casinoConfig: CasinoConfig
  @Inject
  lateinit var eventBus: FutureEventBus
  @Inject
  lateinit var analyticsDataProvider: AnalyticsDataProvider
  /**
   * Assigned once in initWebView rather than injected, so it is set as soon as any constructor
   * returns.
   */
  lateinit var cookieManager: CasinoCookieManager
  /**
   * Wraps this view; built in init and unregistered from the event bus in onDestroy.
   */
  lateinit var executeJavaScripts: ExecuteJavaScripts
  /**
   * Set only by startAppWithBaseUrl; the posted referrer reload reads it, and reading it before
   * that call throws UninitializedPropertyAccessException.
   */
  private lateinit var mBaseUrl: String

  /**
   * Receives page start, error and finish events relayed from the AdvancedWebView listener set in
   * initWebView.
   */
  interface PageLoadingListener {
    fun onPageStarted(url: String?)
    fun onPageError(errorCode: Int, description: String?, failingUrl: String?)
    fun onPageLoaded(url: String?)
  }

  /**
   * onDailyRewardsGameFinished has an empty default body, so implementers only need
   * onGameLaunchIntent.
   */
  interface GameLaunchListener {
    fun onGameLaunchIntent(url: String)
    fun onDailyRewardsGameFinished(url: String) {
    }
  }

  interface AWLaunchListener {
    fun onAWLaunchIntent(url: String)
  }

  /**
   * Hold the fullscreen view and its callback while it is shown; both are null otherwise.
   */
  private var customView: View? = null
  private var customViewCallback: WebChromeClient.CustomViewCallback? = null
  var mPageLoadingListener: PageLoadingListener? = null
  var mGameLaunchListener: GameLaunchListener? = null
  private var mAWLaunchListener: AWLaunchListener? = null

  @SuppressLint("WebViewApiAvailability")
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  constructor(context: Context) : super(context) {
    // Injection must come first: eventBus is lateinit and is read on the next line, and the
    // clients built by init read casinoConfig.
    CasinoApp.appComponent.inject(this)
    eventBus.register(this)
    init()
  }

  @SuppressLint("WebViewApiAvailability")
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
    CasinoApp.appComponent.inject(this)
    eventBus.register(this)
    init()
  }

  @SuppressLint("WebViewApiAvailability")
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
    context, attributeSet, defStyle
  ) {
    CasinoApp.appComponent.inject(this)
    eventBus.register(this)
    init()
  }

  private fun init() {
    // Created before initWebView so the bridges and handlers registered there can rely on it.
    executeJavaScripts = ExecuteJavaScripts(this)
    initWebView()
  }

  @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
  private fun initWebView() {
    cookieManager = CasinoCookieManager()
    this.settings.allowContentAccess = true
    this.settings.allowFileAccess = true
    this.settings.javaScriptEnabled = true
    this.settings.domStorageEnabled = true
    this.settings.databaseEnabled = true
    this.settings.loadsImagesAutomatically = true
    this.settings.setAppCacheEnabled(true)
    this.settings.setSupportMultipleWindows(true)
    this.settings.javaScriptCanOpenWindowsAutomatically = true
    this.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    this.settings.setGeolocationEnabled(true)
    // Appends " Version/<VERSION_NAME> <userAgentAppName> <distributionMethod>/<VERSION_CODE>" to
    // the stock user agent, so the web side can tell app builds and distribution channels apart.
    this.settings.userAgentString = settings.userAgentString + " Version/" + BuildConfig.VERSION_NAME + " " + context
      .getString(R.string.userAgentAppName) + " " + context
      .getString(R.string.distributionMethod) + "/" + BuildConfig.VERSION_CODE

    // Remote debugging follows the installed app's debuggable flag: on for debuggable builds, off
    // for the rest.
    WebView.setWebContentsDebuggingEnabled(
      (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    )

    this.isFocusable = true
    this.isFocusableInTouchMode = true
    setWebViewClient(object : WebViewClient() {
      // First match wins: Play Store URLs open externally and are consumed, game and A&W URLs go
      // to listeners and are consumed, while the daily-rewards exit screen notifies its listener
      // but returns false so the page still loads.
      override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return when {
          isGpsUrl(url) -> {
            try {
              // An intent: URL is parsed as the intent it names, kept to what a browser may open.
              context.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                // Clearing component and selector leaves the URI unable to name an explicit target
                // activity.
                component = null
                selector = null
              })
            } catch (e: Exception) {
              // A parse or launch failure is only logged; the branch still returns true, so the
              // WebView never tries to load the intent: URL itself.
              CasinoLogger.e(e, "Error on handling $url")
            }
            true
          }
          url != null && isGameLaunchHandled(url) -> {
            true
          }
          url != null && isDailyRewardsGameFinished(url) -> {
            false
          }
          url != null && casinoConfig.isAwSdkEnabled && isAWLaunchHandled(url) -> {
            true
          }
          else -> {
            super.shouldOverrideUrlLoading(view, url)
          }
        }
      }

      // Same chain as the String overload except that Play Store URLs are not checked here.
      override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest
      ): Boolean {
        return when {
          isGameLaunchHandled(request.url.toString()) -> {
            //Game launched
            true
          }
          isDailyRewardsGameFinished(request.url.toString()) -> {
            false
          }
          casinoConfig.isAwSdkEnabled && isAWLaunchHandled(request.url.toString()) -> {
            true
          }
          else                                                                     -> {
            super.shouldOverrideUrlLoading(view, request)
          }
        }
      }

      override fun shouldInterceptRequest(
        view: WebView?, request: WebResourceRequest?
      ): WebResourceResponse? {
        // Passes through any request that is not for the main frame or already carries either
        // marker header; the reload below adds both, so a request carrying them is handed to super
        // instead.
        return if (request?.isForMainFrame == true && !request.requestHeaders.containsKey("Referer") && !request.requestHeaders.containsKey(
            "referred-redirect"
          )
        ) {
          // loadUrl must run on the UI thread while this callback runs off it, hence the post to
          // the main looper; returning null lets the first request continue until the reload
          // replaces it.
          if (view != null && !request.url.toString()
              .contains("https://onelogin") && !request.url.toString()
              .contains("https://mge.us1") //OneLogin and mge.us1 URLs are left untouched
          ) {
            // Reload main-frame requests with the base URL as referrer
            Handler(view.context.mainLooper).post {
              val map = HashMap<String, String>()
              map["Referer"] = mBaseUrl
              map["referred-redirect"] = mBaseUrl
              CasinoLogger.e("Added referrer for ${request.url} -> $mBaseUrl")
              view.loadUrl(request.url.toString(), map)
            }
          }
          null
        } else {
          super.shouldInterceptRequest(view, request)
        }
      }

      override fun onReceivedSslError(
        view: WebView?, handler: SslErrorHandler?, error: SslError?
      ) {
        // Delegates to the default handling, which cancels the load on any certificate error.
        super.onReceivedSslError(view, handler, error)
      }
    })
    this.webChromeClient = object : WebChromeClient() {
      // A second show request while one is up hides the current view instead of stacking another.
      var isCustomViewShowing = false
      override fun onHideCustomView() {
        isCustomViewShowing = false
        this@CasinoWebApp.onHideChromeCustomView()
      }

      @TargetApi(Build.VERSION_CODES.KITKAT)
      override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (isCustomViewShowing) {
          onHideCustomView()
        } else {
          isCustomViewShowing = true
          this@CasinoWebApp.onShowChromeCustomView(view, callback)
        }
      }

      override fun onCreateWindow(
        view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message
      ): Boolean {
        // requestFocusNodeHref fills the message data with the focused link's "url"; without a
        // handler there is no message, so url stays null and no window is opened.
        val isWebViewAvailable = view?.handler != null && view != null
        val newWebViewHandler =
          if (isWebViewAvailable) view?.handler?.obtainMessage() else null
        view?.requestFocusNodeHref(newWebViewHandler)
        val url = newWebViewHandler?.data?.getString("url")

        return if (url == null) {
          false
        } else {
          // External URLs, matched exactly against R.array.external_urls, leave the app only on a
          // user gesture; everything else loads in this same view unless A&W handling takes it.
          if (isUserGesture && isExternalUrl(url)) {
            openLink(url)
          } else if (!casinoConfig.isAwSdkEnabled || !isAWLaunchHandled(url)) {
            loadUrl(url)
          }
          true
        }
      }
    }
    // The cast requires an Activity context; any other context throws ClassCastException while the
    // view is built.
    setListener(context as Activity, object : AdvancedWebView.Listener {
      override fun onPageStarted(url: String?, favicon: Bitmap?) {
        if (url != null) {
          CasinoLogger.i("onPageStarted: $url")
        }
        mPageLoadingListener?.onPageStarted(url)
      }

      @SuppressLint("SetJavaScriptEnabled")
      override fun onPageFinished(url: String?) {
        if (url != null) {
          CasinoLogger.i("onPageFinished: $url")
        }
        mPageLoadingListener?.onPageLoaded(url)
        // For login pages, matched case-insensitively anywhere in the URL, except the OneLogin and
        // mge.us1 hosts, a renderMode=Webview cookie is stored for that URL.
        if (url!!.lowercase(Locale.getDefault()).trim().contains("/login")) {
          if (!url.contains("https://onelogin")
            && !url.contains("https://mge.us1")
          ) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookie(url, "renderMode=Webview")
            // The downward focus request applies only on API 26 and 27.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
              requestFocus(View.FOCUS_DOWN)
            }
          }
        }
      }

      override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        if (description != null) {
          CasinoLogger.e("onPageError: $description")
        }
        mPageLoadingListener?.onPageError(errorCode, description, failingUrl)
      }

      override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
      ) {
        // Only URLs ending in ".pdf" are acted on; every other download is ignored, and a null URL
        // becomes the string "null", which never matches.
        if (url.toString().lowercase(Locale.ROOT).endsWith(".pdf")) {
          openPDF(url)
        }
      }

      override fun onExternalPageRequest(url: String?) {
        //Do nothing
      }
    })

    // Page JavaScript reaches the three bridges through the names in JavaScriptInterfaces, and
    // every page loaded here can call them.
    this.addJavascriptInterface(CasinoWebAppInterface(context, this), JavaScriptInterfaces.WRAPPER_TAG)

    this.addJavascriptInterface(AndroidBridgeInterface(context), JavaScriptInterfaces.ANDROID_TAG)

    this.addJavascriptInterface(FirebaseAnalyticsBridgeInterface(this), JavaScriptInterfaces.FIREBASE_ANALYTICS_TAG)
  }

  private fun isGpsUrl(url: String?): Boolean {
    // The second test matches "play.google" anywhere in the URL, including a query string, not
    // just the host.
    return (url != null) && (url.startsWith("intent://play.app.goo") || url.contains("play.google"))
  }

  /**
   * Reverses onShowChromeCustomView step by step: detaches the view, tells the chrome callback,
   * clears keep-screen-on, shows the system bars and releases the orientation lock.
   */
  private fun onHideChromeCustomView() {
    val activity = context as Activity
    (activity.window.decorView as FrameLayout).removeView(customView)
    customView = null
    customViewCallback?.onCustomViewHidden()
    customViewCallback = null

    val winParams = activity.window.attributes
    winParams.flags = winParams.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
    activity.window.attributes = winParams
    val windowInsetsController =
      WindowInsetsControllerCompat(activity.window, activity.window.decorView)
    windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    // Show both the status bar and the navigation bar.
    windowInsetsController.show(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.navigationBars())

    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
  }

  /**
   * The view is attached at wrap_content with the screen kept on; 300 ms later the orientation is
   * locked to sensor landscape, the system bars are hidden and the view grows to match_parent.
   */
  private fun onShowChromeCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
    val activity = context as Activity
    customView = view
    customViewCallback = callback
    (activity.window.decorView as FrameLayout).addView(
      customView, FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
      )
    )

    val winParams = activity.window.attributes
    winParams.flags = winParams.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    activity.window.attributes = winParams

    // handler is null until the view is attached, so this runs only after addView above; if it is
    // null, the delayed fullscreen steps are skipped.
    customView?.handler?.postDelayed({
      activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

      val windowInsetsController =
        WindowInsetsControllerCompat(activity.window, activity.window.decorView)
      windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
      // Hide both the status bar and the navigation bar.
      windowInsetsController.hide(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.navigationBars())

      customView?.layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
      )
    }, 300)
  }

  /**
   * Hands the URL to whatever activity handles ACTION_VIEW for it.
   */
  private fun openPDF(url: String?) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    context.startActivity(intent)
  }


  fun sendEventUserData(userId: String, userEmail: String?) {
    // The email is sent only when given; a null email leaves the one set earlier in place.
    analyticsDataProvider.identify(userId)
    userEmail?.let { email ->
      analyticsDataProvider.userEmail(email)
    }
  }

  fun sendEventUserProperties(userId: String, userEmail: String, userName: String) {
    analyticsDataProvider.userProperty("userId", userId)
    analyticsDataProvider.userProperty("userEmail", userEmail)
    analyticsDataProvider.userProperty("userName", userName)
    // current_state is set only when the config has a state.
    casinoConfig.state?.let {
      analyticsDataProvider.userProperty("current_state", it)
    }
  }

  /**
   * Caller params go in last and overwrite the defaults, so passing {"State": "X"} sends X instead
   * of the configured state; appliesTo is forwarded unchanged.
   */
  fun sendEvent(key: String, params: Map<String, Any> = emptyMap(), vararg appliesTo: AnalyticsProvider) {
    val eventParams = mutableMapOf<String, Any>()
    eventParams["DistributionMethod"] = context.getString(R.string.distributionMethod)
    casinoConfig.state?.let {
      eventParams["State"] = it
    }
    params.forEach { eventParams.put(it.key, it.value) }
    analyticsDataProvider.event(key, eventParams, *appliesTo)
  }

  /**
   * Not a pure check: a match also notifies the game listener, and it returns true even when no
   * listener is set, so the navigation is dropped.
   */
  fun isGameLaunchHandled(url: String): Boolean {
    if (WebAppUrlHelper.isGameUrl(url)) {
      CasinoLogger.i("Game launch overridden: $url")
      mGameLaunchListener?.onGameLaunchIntent(url)
      return true
    }
    return false
  }

  fun isDailyRewardsGameFinished(url: String): Boolean {
    // Matches only an exact path ending; a trailing slash or query string after it fails.
    return if (url.endsWith("/reward-machine-exit-screen")) {
      mGameLaunchListener?.onDailyRewardsGameFinished(url)
      true
    } else {
      false
    }
  }

  /**
   * Like isGameLaunchHandled, a match notifies the A&W listener and returns true whether or not
   * one is set.
   */
  fun isAWLaunchHandled(url: String): Boolean {
    if (WebAppUrlHelper.isAWUrl(url)) {
      CasinoLogger.i("A&W launch overridden: $url")
      mAWLaunchListener?.onAWLaunchIntent(url)
      return true
    }
    return false
  }

  fun startAppWithBaseUrl(url: String) {
    // Stored before loading, so referrer reloads triggered by this first page already have the
    // base URL.
    mBaseUrl = url
    loadUrl(url)
  }

  fun setGameLaunchListener(listener: GameLaunchListener) {
    mGameLaunchListener = listener
  }

  fun setAWLaunchListener(listener: AWLaunchListener) {
    mAWLaunchListener = listener
  }

  fun setPageLoadingListener(listener: PageLoadingListener) {
    mPageLoadingListener = listener
  }

  override fun onDestroy() {
    // The bus is process-wide: left registered, it keeps this view and its activity alive.
    eventBus.unregister(this)
    // Both this view and its script helper must leave the bus, or they stay registered after the
    // view is destroyed.
    eventBus.unregister(executeJavaScripts)
    destroy()
    super.onDestroy()
  }

  private fun openLink(url: String) {
    try {
      val externalIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      val pm = context.packageManager
      // Picks the first resolving activity outside this app; with none, it falls back to the
      // Chrome package, and a missing Chrome fails here and is logged.
      val appResolveList = pm.queryIntentActivities(externalIntent, 0)
      val appResolveListFilter =
        appResolveList.asIterable().filter { it.activityInfo.packageName != BuildConfig.APPLICATION_ID }
      val externalPackage =
        if (appResolveListFilter.isNotEmpty()) appResolveListFilter[0].activityInfo.packageName else "com.android.chrome"
      externalIntent.setPackage(externalPackage)
      // Starts the external app in its own task, separate from this app's back stack.
      externalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(externalIntent)
    } catch (e: Exception) {
      CasinoLogger.e(e, "Error on handling $url")
    }
  }

  private fun isExternalUrl(url: String): Boolean {
    context.resources.getStringArray(R.array.external_urls).forEach {
      if (it == url) {
        return true
      }
    }
    return false
  }

  fun trackEvent(apptentiveEvent: ApptentiveEvent) {
    // Forwards to the Apptentive provider with this view's context.
    ApptentiveProvider.trackEvent(context, apptentiveEvent)
  }
}
