/*
 * Counts multi-finger taps and runs the action when enough of them come close together. A tap
 * counts only when the fingersNumber-th finger goes down, and a gap longer than timeoutMillis
 * since the previous counted tap restarts the count. With the defaults, two two-finger taps within
 * the double-tap timeout plus 100 ms run the action once, and counting then starts again from
 * zero.
 */
package com.valtavik.template.presentation

import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * Detects taps of the N-finger gesture
 * Usage:
 * view.setOnTouchListener {_, event ->
 * multiTouchTapDetector.onTouchEvent(event)
 * view.performClick()
 * }
 */
class MultiTouchTapDetector(
    private val tapsNumber: Int = 2,
    private val fingersNumber: Int = 2,
    private val timeoutMillis: Long = ViewConfiguration.getDoubleTapTimeout() + 100L,
    private val action: () -> Unit
) {

    private var previousDownTime = 0L
    private var currentDownTime = 0L
    private var tapCount = 0

    fun onTouchEvent(event: MotionEvent) {
        val actionMasked = event.actionMasked
        val pointerIndex = event.actionIndex
        val eventTime = event.eventTime

        // Only that exact pointer index counts, so on a two-finger detector a third finger adds no
        // tap.
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN && pointerIndex == fingersNumber - 1) {
            currentDownTime = eventTime
            if (eventTime - previousDownTime > timeoutMillis) {
                tapCount = 0
            }

            tapCount++
            if (tapCount == tapsNumber) {
                action()
                tapCount = 0
            }

            previousDownTime = eventTime
        }
    }

}
