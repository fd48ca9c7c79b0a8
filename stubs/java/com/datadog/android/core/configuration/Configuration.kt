// Stand-in for Datadog's com.datadog.android.core.configuration.Configuration, v1 API (see Datadog):
// the four feature switches that AppModule sets.
package com.datadog.android.core.configuration

data class Configuration(
    val logsEnabled: Boolean,
    val tracesEnabled: Boolean,
    val crashReportsEnabled: Boolean,
    val rumEnabled: Boolean
) {
    class Builder(
        private val logsEnabled: Boolean,
        private val tracesEnabled: Boolean,
        private val crashReportsEnabled: Boolean,
        private val rumEnabled: Boolean
    ) {
        fun build() = Configuration(logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled)
    }
}
