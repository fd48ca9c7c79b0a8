package com.cylanix.android.awwebview

import android.app.Activity
import android.content.Intent
import com.cylanix.android.awwebview.types.AWPage
import com.cylanix.android.awwebview.types.AWWebViewConfig
import java.lang.ref.WeakReference

/**
 * Opens [AWWebViewActivity] from [activity]. Without a page the account home is opened.
 */
class AWWebViewActivityPresenter(
    private val activity: WeakReference<Activity>,
    private val config: AWWebViewConfig
) {
    private var callback: IAWWebViewCallback? = null
    private var page: AWPage = AWPage.Home
    private var autoCloseOnLogin = false

    fun withCallback(callback: IAWWebViewCallback) = apply { this.callback = callback }

    fun withPage(page: AWPage) = apply { this.page = page }

    fun withAutoCloseOnLogin(autoCloseOnLogin: Boolean) = apply { this.autoCloseOnLogin = autoCloseOnLogin }

    fun present() {
        val activity = activity.get() ?: return
        // The callback cannot travel in the intent, so the started activity reads it from here.
        presentedCallback = callback?.let { WeakReference(it) }
        activity.startActivity(
            Intent(activity, AWWebViewActivity::class.java)
                .putExtra(AWWebViewActivity.EXTRA_CONFIG, config)
                .putExtra(AWWebViewActivity.EXTRA_PAGE, page)
                .putExtra(AWWebViewActivity.EXTRA_AUTO_CLOSE_ON_LOGIN, autoCloseOnLogin)
        )
    }

    companion object {
        /**
         * The callback of the last presented web view. Weak, so it does not keep the caller alive.
         */
        internal var presentedCallback: WeakReference<IAWWebViewCallback>? = null
    }
}
