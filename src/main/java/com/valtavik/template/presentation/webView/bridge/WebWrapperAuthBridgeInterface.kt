/*
 * Handles user-session events from the web wrapper. When a session is created it parses the user
 * data and forwards the identity to CasinoWebApp; on logout it resets the analytics identity.
 */
package com.valtavik.template.presentation.webView.bridge

import com.valtavik.template.analytics.providers.AnalyticsDataProvider
import com.valtavik.template.model.User
import com.valtavik.template.presentation.webView.CasinoWebApp
import javax.inject.Inject

class WebWrapperAuthBridgeInterface (val casinoWebApp: CasinoWebApp) {

    /**
     * Nothing in this class injects it, so it must be set from outside before logout is called, or
     * the lateinit read throws.
     */
    @Inject lateinit var analyticsDataProvider: AnalyticsDataProvider

    fun iwaUserSessionCreated(
        userId: String,
        userData: String
        ) {

        val user = User.parse(userData)

        // User data is sent even when parsing fails, with a null email. Properties are sent only
        // for a parsed, non-empty user.
        casinoWebApp.sendEventUserData(userId, user?.email)
        if (user != null && !user.isEmpty()) {
            casinoWebApp.sendEventUserProperties(userId,user.email, user.username)
        }

    }

    fun logout() {
        analyticsDataProvider.resetIdentity()
    }

}
