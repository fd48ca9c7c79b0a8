// Stand-in for Datadog's com.datadog.android.core.configuration.Credentials, v1 API (see Datadog).
package com.datadog.android.core.configuration

data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?,
    val serviceName: String?
)
