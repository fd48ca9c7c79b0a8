/*
 * Debug settings screen backed by the injected CasinoConfig. Each switch is seeded from the config
 * and writes back on every toggle, while the base URL field is saved only when the apply button is
 * pressed. The app then restarts at LandingActivity with a cleared stack. Injection runs in the
 * constructor, so casinoConfig is set before onCreate reads it.
 */
package com.valtavik.template.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.valtavik.template.CasinoApp
import com.valtavik.template.CasinoConfig
import com.valtavik.template.R
import com.valtavik.template.presentation.common.view.ClearableAutoCompleteTextView
import com.valtavik.template.utils.CasinoLogger
import javax.inject.Inject

class DebugConfigActivity : AppCompatActivity() {

    @Inject
    lateinit var casinoConfig: CasinoConfig

    /**
     * Runs at construction, so CasinoApp.appComponent must already exist when the system creates
     * this activity.
     */
    init {
        CasinoApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_config)
        setupViews()
    }

    private fun setupViews() {
        val items = resources.getStringArray(R.array.debug_web_app_urls)

        findViewById<ClearableAutoCompleteTextView>(R.id.edt_debug_app_base_url).apply {
            // Opens the suggestion list as soon as the field gains focus, before any text is
            // typed.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    this.showDropDown()
                }
            }
        }

        findViewById<SwitchCompat>(R.id.switch_debug_aw_sdk).apply {
            // Setting isChecked before attaching the listener keeps the initial value from being
            // written back to the config.
            isChecked = casinoConfig.isAwSdkEnabled
            setOnCheckedChangeListener { _, enabled ->
                casinoConfig.setAWSdk(enabled)
                CasinoLogger.d(casinoConfig.isAwSdkEnabled.toString())
            }
        }

        findViewById<SwitchCompat>(R.id.switch_debug_gc_message).apply {
            isChecked = casinoConfig.isGCMessageEnabled
            setOnCheckedChangeListener { _, enabled ->
                casinoConfig.setGCMessage(enabled)
            }
        }

        findViewById<SwitchCompat>(R.id.switch_debug_qubit_experience).apply {
            isChecked = casinoConfig.getIsQubitEnabled()
            setOnCheckedChangeListener { _, enabled ->
                casinoConfig.setIsQubitEnabled(enabled)
            }
        }

        findViewById<ClearableAutoCompleteTextView>(R.id.edt_debug_app_base_url).apply {
            setAdapter(
                ArrayAdapter(
                    this@DebugConfigActivity,
                    R.layout.debug_dropdown_list_item,
                    R.id.debug_txt_list_item,
                    items
                )
            )
            // Shows the stored URL; the field accepts free text, so any value can be applied, not
            // only entries from debug_web_app_urls.
            setText(casinoConfig.webAppUrl)
        }

        findViewById<TextView>(R.id.btn_apply_debug_changes).setOnClickListener {
            applyChangesAndRestart()
        }
    }

    private fun applyChangesAndRestart() {
        // Saves whatever the field holds, including empty text, without validation.
        casinoConfig.webAppUrl = findViewById<ClearableAutoCompleteTextView>(R.id.edt_debug_app_base_url).text.toString()
        CasinoLogger.d(casinoConfig.webAppUrl)
        // Switch changes are already saved even if this is never called; only the URL depends on
        // this step.
        LandingActivity.startActivityClearStack(this)
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    companion object {
        fun startActivity(context: Activity) {
            val intent = Intent(context, DebugConfigActivity::class.java)
            // CLEAR_TASK together with NEW_TASK wipes the current task, so this screen becomes its
            // only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
