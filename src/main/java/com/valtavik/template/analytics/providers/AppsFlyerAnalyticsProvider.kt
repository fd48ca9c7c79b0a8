/*
 * Sends identity, email and events to AppsFlyer. It remembers the last identified user so that
 * every tracked event can carry it as playerID. Property calls are ignored.
 */
package com.valtavik.template.analytics.providers

import android.content.Context
import com.appsflyer.AppsFlyerLib

class AppsFlyerAnalyticsProvider(private val appsflyer: AppsFlyerLib, private val context: Context) : AnalyticsDataProvider() {
    private var userID: String? = null

    override fun identify(userID: String) {
        appsflyer.setCustomerIdAndLogSession(userID, context)
        this.userID = userID
    }

    /**
     * Only forgets the local ID, and nothing is sent to AppsFlyer.
     */
    override fun resetIdentity() {
        userID = null
    }

    override fun userEmail(email: String) {
        appsflyer.setUserEmails(email)
    }

    override fun userProperty(key: String, value: String) { }

    override fun user(properties: Map<String, Any>) { }

    override fun trackEvent(key: String, properties: Map<String, Any?>) {
        // A null or empty ID leaves the properties unchanged. Otherwise ID 42 with {a=1} gives
        // {playerID=42, a=1}, and a playerID already in properties wins because the right-hand map
        // overrides.
        val mergedProperties = (userID ?: "").takeIf { it.isNotEmpty() }?.run {
            mapOf("playerID" to this) + properties
        } ?: properties

        appsflyer.logEvent(context, key, mergedProperties)
    }

    override fun analyticsProvider(): AnalyticsProvider = AnalyticsProvider.AppsFlyer

    companion object {
        const val AF_APP_LAUNCH = "af_app_launch"
        const val AF_FIRST_APP_LAUNCH = "af_first_app_launch"
        const val AF_GAME_LAUNCH = "af_game_launch"
    }
}
