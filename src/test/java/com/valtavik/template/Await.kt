package com.valtavik.template

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds (background threads post to it), failing after 30 s. */
fun await(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("condition not met in time", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}
