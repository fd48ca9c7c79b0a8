// Stand-in for Datadog's com.datadog.android.rum.GlobalRum, v1 API (see Datadog): holds the first
// monitor registered.
package com.datadog.android.rum

object GlobalRum {

    private var monitor: RumMonitor? = null

    @JvmStatic
    @Synchronized
    fun registerIfAbsent(monitor: RumMonitor): Boolean {
        if (this.monitor != null) return false
        this.monitor = monitor
        return true
    }
}
