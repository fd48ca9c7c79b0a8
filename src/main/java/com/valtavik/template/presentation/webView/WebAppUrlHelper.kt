package com.valtavik.template.presentation.webView

class WebAppUrlHelper {
    companion object {
        fun isGameUrl(url: String?): Boolean = url != null && url.contains("//launcher")

        fun isFDSupportUrl(url: String?): Boolean = url != null && url.contains("//support.casino-operator.example/")

        fun isGameLobbyClickedUrl(url: String?): Boolean = url == "http://www.igt.com/"

        fun isAWUrl(url: String?): Boolean = url != null && (
                url.endsWith("/account/deposit") ||
                url.endsWith("/withdrawals") ||
                url.endsWith("/account") ||
                url.endsWith("/support") ||
                url.endsWith("/login") ||
                url.endsWith("/join") ||
                url.endsWith("/responsible-play") ||
                url.endsWith("/account/tax-information") ||
                url.endsWith("/account/activity-statement")
        )
    }
}
