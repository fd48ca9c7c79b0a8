// Stand-in for Datadog's com.datadog.android.Datadog, v1 API (initialize with Credentials), which no
// served version has. There is no Datadog intake here: it writes what it is given to logcat.
package com.datadog.android

import android.content.Context
import android.util.Log
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

object Datadog {

    @JvmStatic
    fun initialize(
        context: Context,
        credentials: Credentials,
        configuration: Configuration,
        trackingConsent: TrackingConsent
    ) {
        Log.i("Datadog", "initialize $credentials $configuration $trackingConsent")
    }
}
