/*
 * Fans every analytics call out to the providers given at construction, so one object can serve
 * where several are wanted. With no providers, each call does nothing. A provider that throws
 * stops the calls to the providers after it.
 */
package com.valtavik.template.analytics.providers

/**
 * Every call goes on to each provider passed in, in order.
 */
class MultiAnalyticsDataProvider(private vararg val providers: AnalyticsDataProvider) : AnalyticsDataProvider() {
    override fun identify(userID: String) {
        providers.forEach { it.identify(userID) }
    }

    override fun resetIdentity() {
        providers.forEach { it.resetIdentity() }
    }

    override fun userEmail(email: String) {
        providers.forEach { it.userEmail(email) }
    }

    override fun userProperty(key: String, value: String) {
        providers.forEach { it.userProperty(key, value) }
    }

    override fun user(properties: Map<String, Any>) {
        providers.forEach { it.user(properties) }
    }

    override fun trackEvent(key: String, properties: Map<String, Any?>) {
        // Unlike event, this skips the appliesTo filter, so every inner provider records the
        // event.
        providers.forEach { it.trackEvent(key, properties) }
    }

    /**
     * Each provider decides from appliesTo whether the event is its own.
     */
    override fun event(key: String, params: Map<String, Any?>, vararg appliesTo: AnalyticsProvider) {
        providers.forEach { it.event(key, params, *appliesTo) }
    }

    /**
     * Multi is not tested against appliesTo here, since event is overridden and leaves the
     * filtering to the inner providers.
     */
    override fun analyticsProvider(): AnalyticsProvider = AnalyticsProvider.Multi
}
