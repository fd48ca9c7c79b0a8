/*
 * Classifies URLs by substring, exact match or path suffix. Every check returns false for null.
 */
package com.valtavik.template.presentation.webView

import com.valtavik.template.utils.AWUtils

class WebAppUrlHelper {
    companion object {
        /**
         * The match can fall anywhere in the string, so any scheme and any host starting with
         * launcher qualify.
         */
        fun isGameUrl(url: String?): Boolean = url != null && url.contains("//launcher")

        fun isFDSupportUrl(url: String?): Boolean = url != null && url.contains("//support.casino-operator.example/")

        /**
         * Exact equality, so an https form or a URL without the trailing slash does not match.
         */
        fun isGameLobbyClickedUrl(url: String?): Boolean = url == "http://www.igt.com/"

        /**
         * endsWith means a query string or fragment after the path prevents a match.
         */
        fun isAWUrl(url: String?): Boolean = url != null && (
                url.endsWith(AWUtils.AW_PATH_DEPOSIT) ||
                url.endsWith(AWUtils.AW_PATH_WITHDRAWALS) ||
                url.endsWith(AWUtils.AW_PATH_ACCOUNT) ||
                url.endsWith(AWUtils.AW_PATH_SUPPORT) ||
                url.endsWith(AWUtils.AW_PATH_LOGIN) ||
                url.endsWith(AWUtils.AW_PATH_JOIN) ||
                url.endsWith(AWUtils.AW_PATH_RESPONSIBLE_PLAY) ||
                url.endsWith(AWUtils.AW_PATH_TAX_INFORMATION) ||
                url.endsWith(AWUtils.AW_PATH_ACTIVITY)
        )
    }
}
