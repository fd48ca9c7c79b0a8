/*
 * Holds app-wide settings in one injected instance, mostly reading and writing flags through a
 * SharedPrefsManager built from the given context. The web app URL comes from a stored debug
 * override or, failing that, a string resource. The region state is read from the cookies stored
 * for that same URL, so changing the URL changes which cookies are searched. Sift settings are
 * kept only in memory.
 */
package com.valtavik.template

import android.content.Context
import com.valtavik.template.model.SiftConfig
import com.valtavik.template.presentation.webView.storage.CasinoCookieManager
import com.valtavik.template.presentation.webView.storage.CasinoWebCookie
import com.valtavik.template.utils.SharedPrefsManager
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CasinoConfig @Inject constructor(val context: Context, val casinoCookieManager: CasinoCookieManager) {
    private val sharedPrefsManager: SharedPrefsManager = SharedPrefsManager(context)
    /**
     * A non-empty stored override wins, and a null or empty one falls back to
     * R.string.web_app_url. Setting the property stores a new override.
     */
    var webAppUrl: String
        get() {
            val customBaseUrl: String? = sharedPrefsManager.getDebugWebAppUrl()
            if (customBaseUrl.isNullOrEmpty()) return context.getString(R.string.web_app_url) else return customBaseUrl
        }
        set(url) = sharedPrefsManager.setDebugWebAppUrl(url)
    var siftConfig: SiftConfig? = null
    /**
     * Returns the value of the first user-region cookie, lowercased with the default locale, or
     * null when no such cookie exists.
     */
    val state: String?
        get() {
            val cookies = casinoCookieManager.getCookies(webAppUrl)
            for (cookie in cookies) {
                if (cookie.name() == CasinoWebCookie.COOKIE_USER_REGION) return cookie.value().lowercase(Locale.getDefault())
            }
            return null
        }
    val isAwSdkEnabled: Boolean
        get() = sharedPrefsManager.isAwSdkEnabled()

    fun setAWSdk(isSdkEnabled: Boolean) {
        sharedPrefsManager.setAwSdk(isSdkEnabled)
    }

    val isGCMessageEnabled: Boolean
        get() = sharedPrefsManager.isGCMessageEnabled()

    fun setGCMessage(isEnabled: Boolean) {
        sharedPrefsManager.setGCMessage(isEnabled)
    }

    var isQubitFirstTimeExperience: Boolean
        get() = sharedPrefsManager.isQubitFirstTimeExperienceHandled()
        set(isFirstTimeExperience) = sharedPrefsManager.setQubitFirstExperience(isFirstTimeExperience)

    val lastDisplayedText: String
        get() = sharedPrefsManager.getLastLandingDisplayText() ?: ""

    fun setLastDisplayText(text: String) {
        sharedPrefsManager.setLastLandingDisplayText(text)
    }

    fun setIsQubitEnabled(isEnabled: Boolean) {
        sharedPrefsManager.setIsQubitEnabled(isEnabled)
    }

    fun getIsQubitEnabled(): Boolean = sharedPrefsManager.getIsQubitEnabled()
}
