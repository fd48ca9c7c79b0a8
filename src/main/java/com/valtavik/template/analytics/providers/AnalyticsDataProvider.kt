package com.valtavik.template.analytics.providers

abstract class AnalyticsDataProvider {
    abstract fun identify(userID: String)

    abstract fun resetIdentity()

    abstract fun userEmail(email: String)

    abstract fun userProperty(key: String, value: String)

    abstract fun user(properties: Map<String, Any>)

    abstract fun trackEvent(key: String, properties: Map<String, Any?>)

    abstract fun analyticsProvider(): AnalyticsProvider

    /**
     * Tracks the event when appliesTo is empty or names this provider; otherwise it is dropped.
     */
    open fun event(key: String, params: Map<String, Any?>, vararg appliesTo: AnalyticsProvider) {
        if (appliesTo.isEmpty() || appliesTo.contains(analyticsProvider())) {
            trackEvent(key, params)
        }
    }
}
