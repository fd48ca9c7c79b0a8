/*
 * Starts the analytics SDKs for the application by running the Braze setup first and the AppsFlyer
 * setup after it.
 */
package com.valtavik.template.analytics.config

import android.app.Application
import javax.inject.Inject

class AnalyticsConfigurator @Inject constructor(
    private val brazeConfigurator: BrazeConfigurator,
    private val appsFlyerConfigurator: AppsFlyerConfigurator
) {
    fun configure(application: Application) {
        brazeConfigurator.configure(application)
        appsFlyerConfigurator.configure(application)
    }
}
