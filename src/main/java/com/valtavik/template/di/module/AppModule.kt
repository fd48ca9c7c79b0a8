package com.valtavik.template.di.module

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.appsflyer.AppsFlyerLib
import com.braze.Braze
import com.valtavik.template.BuildConfig
import com.valtavik.template.analytics.providers.AnalyticsDataProvider
import com.valtavik.template.analytics.providers.AppsFlyerAnalyticsProvider
import com.valtavik.template.analytics.providers.BrazeAnalyticsProvider
import com.valtavik.template.analytics.providers.FirebaseAnalyticsProvider
import com.valtavik.template.analytics.providers.MultiAnalyticsDataProvider
import com.valtavik.template.eventBus.EventBus
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.log.Logger
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.cylanix.android.core.FutureEventBus
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 *  class Dagger module that provides singleton objects that can be injected throughout the application.
 */
@Module
class AppModule {

    /**
     * Provides the Context object
     *
     * This function can be used to inject the context when necessary
     *
     * @param application instance of application
     * @return instance of application context
     */
    @Provides
    @Singleton
    internal fun provideContext(application: Application): Context = application

    /**
     * Provides the EventBus object
     *
     * This function can be used to inject the EventBus object when necessary
     *
     * @return instance of EventBus
     */
    @Provides
    @Singleton
    fun eventBus(): FutureEventBus = EventBus.bus

    /**
     * Provides the AnalyticsDataProvider object
     *
     * This function can be used to inject the Analytics object when necessary
     *
     * @return instance of AnalyticsDataProvider
     */
    @Provides
    @Singleton
    fun provideAnalyticsDataProvider(context: Context): AnalyticsDataProvider {
        // Combines the three providers into one injected AnalyticsDataProvider.
        return MultiAnalyticsDataProvider(
            AppsFlyerAnalyticsProvider(AppsFlyerLib.getInstance(), context),
            BrazeAnalyticsProvider(Braze.getInstance(context)),
            FirebaseAnalyticsProvider(FirebaseAnalytics.getInstance(context))
        )
    }

    /**
     * Provides the EncryptedSharedPreferences
     *
     * Keys are encrypted with AES256_SIV and values with AES256_GCM.
     *
     * @param context instance of application context
     *
     * @return instance of EncryptedSharedPreferences
     */
    @Provides
    @Singleton
    fun provideEncryptedSharedPreferences(context: Context): SharedPreferences {

        // Changing the file name or either encryption scheme leaves previously stored values
        // unreadable. The master key is created in the Android Keystore on the first call and
        // reused after that.
        return EncryptedSharedPreferences.create(
            "userdata_shared_prefs_file",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Provides the Datadog logger
     *
     * This function can be used to inject the Datadog logger object when necessary
     *
     * @return instance of Datadog Logger
     */
    @Provides
    @Singleton
    fun provideDataDogLogger(application: Application): Logger {
        // Runs once per component because of @Singleton. Datadog setup happens as a side effect of
        // the first Logger injection.
        val configuration = Configuration.Builder(
            logsEnabled = true,
            tracesEnabled = true,
            crashReportsEnabled = true,
            rumEnabled = true
        ).build()

        val credentials = Credentials(
            clientToken = "YOUR_DATADOG_CLIENT_TOKEN",
            envName = BuildConfig.BUILD_TYPE,
            variant = BuildConfig.FLAVOR,
            rumApplicationId = "YOUR_DATADOG_RUM_APPLICATION_ID",
            serviceName = "example-android"
        )

        // Tracking consent is GRANTED, so data is sent without a separate consent step.
        Datadog.initialize(application.applicationContext, credentials, configuration, TrackingConsent.GRANTED)

        // Must be built after initialize, or the logger does not reach Datadog. Logs also go to
        // Logcat.
        val logger = Logger.Builder()
            .setNetworkInfoEnabled(true)
            .setLogcatLogsEnabled(true)
            .setDatadogLogsEnabled(true)
            .setBundleWithTraceEnabled(true)
            .setLoggerName("Android logger")
            .build()

        val rumMonitor = RumMonitor.Builder().build()
        // If a RumMonitor is already registered, this one is dropped and the existing monitor
        // stays.
        GlobalRum.registerIfAbsent(rumMonitor)

        return logger
    }
}
