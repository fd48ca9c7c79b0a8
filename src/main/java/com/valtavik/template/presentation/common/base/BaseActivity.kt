/*
 * Watches network status, paints the status bar and opens the AW web view screens from launch
 * URLs, as a base for activities. onCreate registers a network observer whose updates go to the
 * subclass's handleNetworkChanges, and onDestroy removes the listener. A launch URL first makes
 * initAWConfigSDK build or rebuild awConfig. A presenter then gets a page chosen by the URL's
 * suffix and is presented. Several web view callbacks are empty here, while URL handling and the
 * biometric prompt do work.
 */
package com.valtavik.template.presentation.common.base

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.DialogFragment
import com.valtavik.template.CasinoConfig
import com.valtavik.template.R
import com.valtavik.template.presentation.common.network.NetworkStatus
import com.valtavik.template.presentation.common.network.NetworkStatusProvider
import com.valtavik.template.presentation.webView.CasinoWebApp
import com.valtavik.template.presentation.webView.WebAppUrlHelper
import com.valtavik.template.utils.AWUtils
import com.cylanix.android.awwebview.AWWebViewActivityPresenter
import com.cylanix.android.awwebview.IAWWebVewNavigationCallback
import com.cylanix.android.awwebview.IAWWebViewCallback
import com.cylanix.android.awwebview.types.AWPage
import com.cylanix.android.awwebview.types.AWWebViewConfig
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), CasinoWebApp.AWLaunchListener, IAWWebViewCallback,
    IAWWebVewNavigationCallback {

    @Inject
    lateinit var networkStatusProvider: NetworkStatusProvider

    @Inject
    lateinit var casinoAppConfig: CasinoConfig

    @Inject
    lateinit var awUtils: AWUtils

    /**
     * Set only by initAWConfigSDK; check isAwConfigInitialized before reading it elsewhere, since
     * reading an unset lateinit property throws.
     */
    lateinit var awConfig: AWWebViewConfig

    fun isAwConfigInitialized(): Boolean = this::awConfig.isInitialized

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status stream is observed with this activity as lifecycle owner, so each status
        // update reaches handleNetworkChanges.
        networkStatusProvider.observeStatus(this).observe(this) { networkStatus ->
            handleNetworkChanges(networkStatus)
        }
        setStatusBarColor()
    }

    private fun setStatusBarColor() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // With system bar backgrounds drawn and a transparent bar, the window background drawable
        // set below shows behind the status bar.
        window.statusBarColor = Color.TRANSPARENT

        resources.getDrawable(R.drawable.status_bar_drawable).also {
            window.setBackgroundDrawable(it)
        }
    }

    abstract fun handleNetworkChanges(networkStatus: NetworkStatus)
    override fun onDestroy() {
        super.onDestroy()
        // When the activity is destroyed we remove the network listener
        networkStatusProvider.removeNetworkListener(this)
    }

    fun isNetworkAvailable(): Boolean {
        // Only the Available status counts; any other status gives false.
        return networkStatusProvider.getStatus() is NetworkStatus.Available
    }

    open fun initAWConfigSDK() {
        // The config is rebuilt when it is missing or its region no longer matches the configured
        // state. When state is null the region falls back to the default state, which differs from
        // null, so each call then builds a new config.
        if (!this::awConfig.isInitialized || casinoAppConfig.state != awConfig.region) {
            this.awConfig = AWWebViewConfig(
                product = awUtils.getAWProduct(),
                region = casinoAppConfig.state ?: awUtils.getDefaultState(),
                false,
                environment =  awUtils.getEnvironmentProduct(casinoAppConfig.webAppUrl),
                enableBiometrics = true
            )
        }
    }

    override fun onAWLaunchIntent(url: String) {
        initAWConfigSDK()
        val awActivity =
        AWWebViewActivityPresenter(
            activity = WeakReference(this),
            config = this.awConfig)
            .withCallback(this)

        // The first matching suffix wins, and Login also closes the screen once login completes.
        // If no suffix matches, no page is set and the presenter opens with the library's default
        // page.
        when {
            url.endsWith(AWUtils.AW_PATH_LOGIN) -> awActivity.withPage(AWPage.Login).withAutoCloseOnLogin(true)
            url.endsWith(AWUtils.AW_PATH_JOIN) -> awActivity.withPage(AWPage.Join)
            url.endsWith(AWUtils.AW_PATH_ACCOUNT) -> awActivity.withPage(AWPage.Home)
            url.endsWith(AWUtils.AW_PATH_ACTIVITY) -> awActivity.withPage(AWPage.Activity)
            url.endsWith(AWUtils.AW_PATH_SUPPORT) -> awActivity.withPage(AWPage.Support)
            url.endsWith(AWUtils.AW_PATH_DEPOSIT) -> awActivity.withPage(AWPage.Deposit)
            url.endsWith(AWUtils.AW_PATH_WITHDRAWALS) -> awActivity.withPage(AWPage.Withdrawal)
            url.endsWith(AWUtils.AW_PATH_RESPONSIBLE_PLAY) -> awActivity.withPage(AWPage.ResponsiblePlay)
            url.endsWith(AWUtils.AW_PATH_TAX_INFORMATION) -> awActivity.withPage(AWPage.TaxInfo)
        }

        awActivity.present()
    }

    override fun startActivity(intent: Intent) {
        // Intents with no component are checked against an empty class name.
        val className = intent.component?.className ?: ""
        // The AW web view activity is started for a result so that it is not launched twice
        if (className.contains(AWUtils.AW_WEBVIEW_ACTIVITY_NAME)) {
            // The request code lets a result handler recognise when the AW web view activity
            // finishes.
            startActivityIfNeeded(intent, AWUtils.AW_ACTIVITY_FINISH_REQUEST_CODE)
        } else {
            super.startActivity(intent)
        }
    }

    override fun handleUrl(url: String): Boolean {
        // Support URLs are opened through an external view intent. The return value still comes
        // from the interface's default handleUrl, so opening the URL here does not by itself mark
        // it handled.
        if (WebAppUrlHelper.isFDSupportUrl(url)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        return super<IAWWebViewCallback>.handleUrl(url)
    }

    // Following methods are coming from AWWebView.
    override fun requestPermission(permission: String, callback: ((Boolean) -> Unit)?){}

    override fun presentBiometricPrompt(
        executor: Executor,
        promptInfo: BiometricPrompt.PromptInfo,
        cipher: Cipher,
        callback: BiometricPrompt.AuthenticationCallback
    ){
        // THIS IS JUST A TEMPLATE, YOU CAN CUSTOMIZE TO SHOW PROMPT HOWEVER YOU WANT.
        BiometricPrompt(this, executor, object: BiometricPrompt.AuthenticationCallback(){
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                callback.onAuthenticationError(errorCode, errString)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                callback.onAuthenticationSucceeded(result)
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                callback.onAuthenticationFailed()
            }
        }).authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    /**
     * These empty overrides mean the web view's requests to start activities, close children, show
     * dialogs or report a finished login are ignored.
     */
    override fun requestStartActivity(intent: Intent) {}

    override fun dismissChildren() {}

    override fun requestStartActivityForResult(
        intent: Intent,
        callback: ((ActivityResult) -> Unit)?
    ) {}

    override fun presentDialogFragment(dialog: DialogFragment, tag: String) {}

    override fun loginFlowCompleted() {}
}
