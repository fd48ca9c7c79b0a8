// Stand-in for Datadog's com.datadog.android.rum.RumMonitor, v1 API (see Datadog): a monitor that
// records nothing, since there is no Datadog intake here.
package com.datadog.android.rum

class RumMonitor private constructor() {

    class Builder {
        fun build() = RumMonitor()
    }
}
