// Stand-in for Firebase's com.google.firebase.perf.FirebasePerformance, whose only version needs an
// androidx core that Debian's aapt cannot build. It hands out traces that write to logcat.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {

    fun newTrace(name: String): Trace = Trace(name)

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
