/*
 * Holds string constants used as cookie keys, plus one fixed value for the region-bypass cookie.
 */
package com.valtavik.template.presentation.webView.storage

object CasinoWebCookie {

    const val AUTH_TOKEN = "X-Auth-Token"

    const val LOGIN_TOKEN = "X-Login-Token"

    const val COOKIE_FIRST_ARRIVAL_KEY = "firstArrival"

    /** region user info */
    const val COOKIE_USER_REGION = "X-Region"

    const val COOKIE_STARDUST = "x-allow-stardust"

    const val COOKIE_VID = "vid"

    /** Google Analytics tracking cookie */
    const val COOKIE_GA = "_ga"

    /** Cookie that bypasses region restrictions */
    const val COOKIE_CYLANIX_ALL_REGIONS_KEY = "x-cylanix-bypass"
    const val COOKIE_CYLANIX_ALL_REGIONS_VALUE = "REGION_BYPASS_TOKEN_PLACEHOLDER"
}
