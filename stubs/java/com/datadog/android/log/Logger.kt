// Stand-in for Datadog's com.datadog.android.log.Logger, v1 API (see Datadog). Nothing is sent to
// Datadog; with logcat logs on, each message is written to logcat with the attributes added so far.
package com.datadog.android.log

import android.util.Log

class Logger private constructor(private val name: String, private val logcatLogsEnabled: Boolean) {

    private val attributes = LinkedHashMap<String, String?>()

    fun addAttribute(key: String, value: String?) {
        attributes[key] = value
    }

    fun d(message: String) = log(Log.DEBUG, message)

    fun e(message: String) = log(Log.ERROR, message)

    private fun log(priority: Int, message: String) {
        if (logcatLogsEnabled) {
            Log.println(priority, name, "$message $attributes")
        }
    }

    class Builder {
        private var name = "Datadog"
        private var logcatLogsEnabled = false

        // Network info, Datadog intake and trace bundling have nothing to act on here.
        fun setNetworkInfoEnabled(enabled: Boolean) = this

        fun setDatadogLogsEnabled(enabled: Boolean) = this

        fun setBundleWithTraceEnabled(enabled: Boolean) = this

        fun setLogcatLogsEnabled(enabled: Boolean) = apply { logcatLogsEnabled = enabled }

        fun setLoggerName(name: String) = apply { this.name = name }

        fun build() = Logger(name, logcatLogsEnabled)
    }
}
