/*
 * Robolectric test showing that DebugConfigActivity mirrors the casinoConfig flags in its
 * switches, writes them back on click, and saves the base URL. On apply it restarts
 * LandingActivity as a fresh task. The flags are seeded before setup(), so the first layout reads
 * them. Each switch click flips exactly one flag.
 */
package com.valtavik.template.presentation

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.valtavik.template.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugConfigActivityTest {

    @Test
    fun urlAndTogglesAreAppliedAndTheLandingRestarts() {
        val controller = Robolectric.buildActivity(DebugConfigActivity::class.java)
        // The config is taken from the built but not yet created activity, so the values set below
        // are in place before onCreate reads them.
        val config = controller.get().casinoConfig
        config.setAWSdk(false)
        config.setGCMessage(true)
        config.setIsQubitEnabled(false)
        val debug = controller.setup().get()
        val switches = listOf(R.id.switch_debug_aw_sdk, R.id.switch_debug_gc_message, R.id.switch_debug_qubit_experience)
            .map { debug.findViewById<SwitchCompat>(it) }
        // The initial switch states match the seeded flags one for one.
        assertEquals(listOf(false, true, false), switches.map { it.isChecked })
        switches.forEach { it.performClick() }
        // One click per switch inverts each seeded value, giving the negated list.
        assertEquals(listOf(true, false, true), listOf(config.isAwSdkEnabled, config.isGCMessageEnabled, config.getIsQubitEnabled()))

        val url = debug.findViewById<EditText>(R.id.edt_debug_app_base_url)
        val apply = debug.findViewById<View>(R.id.btn_apply_debug_changes)
        url.setText("https://qa.casino.example/")
        apply.performClick()
        assertEquals("https://qa.casino.example/", config.webAppUrl)
        val landing = shadowOf(debug).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, landing.component!!.className)
        // Masking with both flags checks that each is set and ignores any other flags on the
        // intent.
        val clearTask = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        assertEquals(clearTask, landing.flags and clearTask)
        // An emptied field falls back to the bundled web app URL.
        url.setText("")
        apply.performClick()
        assertEquals(debug.getString(R.string.web_app_url), config.webAppUrl)
    }
}
