// Stand-in for Firebase's com.google.firebase.perf.metrics.Trace (see FirebasePerformance). It
// writes its start, and its stop with the time elapsed, to logcat.
package com.google.firebase.perf.metrics

import android.os.SystemClock
import android.util.Log

class Trace internal constructor(private val name: String) {

    private var startedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
        Log.d(TAG, "start $name")
    }

    fun stop() {
        Log.d(TAG, "stop $name after ${SystemClock.elapsedRealtime() - startedAt} ms")
    }

    private companion object {
        const val TAG = "FirebasePerformance"
    }
}
