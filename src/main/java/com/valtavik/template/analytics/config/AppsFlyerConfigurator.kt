/*
 * Initializes the AppsFlyer SDK with the API key from resources and the shared AFListener, turns
 * debug logging off and location collection on, then starts it.
 */
package com.valtavik.template.analytics.config

import android.app.Application
import com.appsflyer.AppsFlyerLib
import com.valtavik.template.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppsFlyerConfigurator @Inject constructor() {
    fun configure(application: Application) {
        AppsFlyerLib.getInstance().init(application.getString(R.string.af_api_key), AFListener.getInstance(), application)
        AppsFlyerLib.getInstance().setDebugLog(false)
        AppsFlyerLib.getInstance().enableLocationCollection(true)
        AppsFlyerLib.getInstance().start(application)
    }
}
