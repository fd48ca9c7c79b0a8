/*
 * Shows a title-less, full-width dialog with two text fields and one button. Pressing the button
 * trims both entries and stores them as a cookie for the configured web app URL through the
 * injected cookie manager. It then closes the dialog.
 */
package com.valtavik.template.presentation.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import com.valtavik.template.BuildConfig
import com.valtavik.template.CasinoApp
import com.valtavik.template.CasinoConfig
import com.valtavik.template.R
import com.valtavik.template.presentation.webView.storage.CasinoCookieManager
import javax.inject.Inject

class DialogSetCookie(context: Context) : Dialog(context) {

    @Inject
    lateinit var cookieManager: CasinoCookieManager

    @Inject
    lateinit var casinoConfig: CasinoConfig

    /**
     * Injection runs during construction, so both injected fields are set before onCreate uses
     * them; the app component must already exist when this dialog is created.
     */
    init {
        CasinoApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView adds content, otherwise
        // the window refuses the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_set_cookie)

        // Applied after the content is set, so the window spans the full width and only grows as
        // tall as the layout.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val btnApply: Button = findViewById(R.id.btn_ok)
        val cookieName: EditText = findViewById(R.id.cookie_name)
        val cookieValue: EditText = findViewById(R.id.cookie_value)

        btnApply.setOnClickListener {
            setCookie(
                cookieName = cookieName.text.toString(),
                cookieValue = cookieValue.text.toString(),
            )
            // The dialog closes after every press, including when both fields were left empty.
            dismiss()
        }
    }

    private fun setCookie(cookieName: String, cookieValue: String) {
        // The last argument allows an uppercase first letter only for the CylaNix build
        cookieManager.setCookie(
            casinoConfig.webAppUrl,
            cookieName.trim(),
            cookieValue.trim(),
            BuildConfig.APPLICATION_ID == "com.cylanix.casino",
        )
    }
}
