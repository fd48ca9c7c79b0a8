/*
 * Configures Braze for the application. It builds a config with the API key, Firebase Cloud
 * Messaging registration and automatic push deep-link handling, then applies it. It also limits
 * Braze logging to errors and registers the Braze activity lifecycle listener.
 */
package com.valtavik.template.analytics.config

import android.app.Application
import android.util.Log
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.braze.support.BrazeLogger
import com.valtavik.template.BuildConfig
import com.valtavik.template.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BrazeConfigurator @Inject constructor() {
    fun configure(application: Application) {
        val config = BrazeConfig.Builder()
            .setApiKey(getBrazeAPIKey(BuildConfig.BUILD_TYPE == "debug", application))
            // register cloud messaging/push notification
            .setIsFirebaseCloudMessagingRegistrationEnabled(true)
            .setFirebaseCloudMessagingSenderIdKey(application.getString(R.string.gcm_defaultSenderId))
            .setHandlePushDeepLinksAutomatically(true)
            .build()
        Braze.configure(application, config)

        BrazeLogger.logLevel = Log.ERROR
        // Registered on the application so Braze receives lifecycle events for every activity.
        application.registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())
    }

    private fun getBrazeAPIKey(isDebug: Boolean, application: Application): String {
        return if (isDebug) {
            application.getString(R.string.com_appboy_api_key_debug)
        } else {
            application.getString(R.string.com_appboy_api_key)
        }
    }
}
