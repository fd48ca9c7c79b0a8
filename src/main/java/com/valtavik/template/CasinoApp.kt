package com.valtavik.template

import android.app.Application
import com.valtavik.template.analytics.config.AnalyticsConfigurator
import com.valtavik.template.analytics.providers.AnalyticsDataProvider
import com.valtavik.template.analytics.providers.AppsFlyerAnalyticsProvider
import com.valtavik.template.analytics.providers.apptentive.ApptentiveProvider
import com.valtavik.template.di.component.AppComponent
import com.valtavik.template.di.component.DaggerAppComponent
import com.valtavik.template.presentation.webView.CasinoWebAppInterface
import com.valtavik.template.utils.CasinoLogger
import com.valtavik.template.utils.PermissionUtils
import javax.inject.Inject

class CasinoApp : Application() {

    @Inject
    lateinit var analyticsDataProvider: AnalyticsDataProvider

    @Inject
    lateinit var analyticsConfigurator: AnalyticsConfigurator

    override fun onCreate() {
        super.onCreate()
        app = this
        // Built before anything else, since every injected class reads appComponent.
        appComponent = DaggerAppComponent.builder().application(this).build()
        appComponent.inject(this)
        analyticsConfigurator.configure(this)
        ApptentiveProvider.init(this)
        CasinoLogger.init()
        trackAppLaunch()
    }

    /**
     * The first-launch flag stays set until the first permission request, so every start before
     * that one also counts as a first launch.
     */
    private fun trackAppLaunch() {
        if (PermissionUtils.getApplicationLaunchedFirstTime(this)) {
            analyticsDataProvider.trackEvent(AppsFlyerAnalyticsProvider.AF_FIRST_APP_LAUNCH, emptyMap())
        }
        analyticsDataProvider.trackEvent(AppsFlyerAnalyticsProvider.AF_APP_LAUNCH, emptyMap())
    }

    companion object {
        lateinit var app: CasinoApp
        lateinit var appComponent: AppComponent

        /**
         * The game screen's listener; the page's game events reach it through CasinoWebAppInterface.
         */
        var gameWebListener: CasinoWebAppInterface.GameWebListener? = null
            private set

        /**
         * The listener of the lobby in front, set when a lobby resumes.
         */
        var casinoLobbyWebListener: CasinoWebAppInterface.CasinoLobbyWebListener? = null

        fun setGameWebListener(listener: CasinoWebAppInterface.GameWebListener?) {
            gameWebListener = listener
        }

        /**
         * Posted on the event bus; ExecuteJavaScripts runs the script in its web view on the main
         * thread.
         */
        class ExecuteJavascript(val script: String)
    }
}
