/*
 * Reads and writes WebView cookies through the shared Android CookieManager, converting between
 * its header strings and OkHttp Cookie objects keyed by URL.
 */
package com.valtavik.template.presentation.webView.storage

import android.webkit.CookieManager
import com.valtavik.template.utils.CasinoLogger
import com.google.common.net.InternetDomainName
import javax.inject.Inject
import okhttp3.Cookie
import okhttp3.HttpUrl

class CasinoCookieManager @Inject constructor() {

    private val cookieManager: CookieManager = CookieManager.getInstance()

    init {
        cookieManager.setAcceptCookie(true)
    }

    fun getCookies(url: String): List<Cookie> {
        // An unparseable URL or an absent cookie string yields an empty list. For example, "a=1;
        // b=2" splits on ';' into "a=1" and " b=2", and any entry Cookie.parse rejects is dropped.
        val httpUrl = HttpUrl.parse(url) ?: return listOf()

        val cookie = cookieManager.getCookie(url)
        if (cookie.isNullOrBlank()) {
            return listOf()
        }

        return cookie.split(";").mapNotNull { cookieValue ->
            Cookie.parse(httpUrl, cookieValue)
        }
    }

    fun getCookie(url: String, cookieKey: String): Cookie?  {
        return getCookies(url).firstOrNull { it.name() == cookieKey }
    }


    fun setCookie(url: String, key: String, value: String, alterParentHost: Boolean = false) {
        val httpUrl = HttpUrl.parse(url) ?: return
        var host = httpUrl.host()
        if (alterParentHost) {

            host = InternetDomainName.from(host).parent().toString()
        }
        val cookie = Cookie.Builder()
            .domain(host)
            .name(key)
            .value(value)
            .build()
        cookieManager.setCookie(url, cookie.toString())
        CasinoLogger.i("setCookie -> $key")
    }

    fun clearCookies() {
        // flush writes the removal to persistent storage right away instead of waiting.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    }


}
