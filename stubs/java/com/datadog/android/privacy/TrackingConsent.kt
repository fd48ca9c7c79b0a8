// Stand-in for Datadog's com.datadog.android.privacy.TrackingConsent, v1 API (see Datadog).
package com.datadog.android.privacy

enum class TrackingConsent {
    GRANTED
}
