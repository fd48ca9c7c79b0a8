/*
 * Times named app operations with Firebase Performance traces kept in a map keyed by event name.
 * startTracking creates, stores and starts a trace, and endTracking later stops the trace stored
 * under the same string.
 */
package com.valtavik.template.analytics.providers

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FirebasePerformanceTracker @Inject constructor() {

    /**
     * Starting the same name twice replaces the stored trace, so endTracking stops only the newest
     * one.
     */
    val traces = HashMap<String, Trace>()

    companion object {
        val EVENT_VERSION_INFO_SYNC = "wrapper_version_sync"
        val EVENT_LOBBY_LOADING = "wrapper_loading_lobby"
        val EVENT_GAME_LAUNCH = "wrapper_game_launch"
        val EVENT_GEOCOMPLY_CHECK = "wrapper_geocomply_check"
        val EVENT_LOCATION_RETRIEVAL = "wrapper_location_retrieval"
    }

    fun startTracking(event: String) {
        val trace = FirebasePerformance.getInstance().newTrace(event)
        traces[event] = trace
        trace.start()
    }

    fun endTracking(event: String) {
        // The safe call makes an end without a matching start do nothing.
        traces[event]?.stop()
    }
}
