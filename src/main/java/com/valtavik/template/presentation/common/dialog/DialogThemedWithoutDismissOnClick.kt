/*
 * Builds plain Dialog objects on the themed dialog layout, but the buttons only call the listener
 * and never close the dialog, so the caller decides when it goes away. The two buildDialog
 * overloads differ only in the subtitle: a String, or a SpannableString whose links are made
 * tappable. Neither overload shows the dialog or uses the fragment's own dialog or lifecycle. The
 * caller must call show() on the returned Dialog and keep it so it can dismiss it later.
 */
package com.valtavik.template.presentation.common.dialog

import android.app.Activity
import android.app.Dialog
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valtavik.template.R

class DialogThemedWithoutDismissOnClick : DialogFragment() {

    companion object {

        /**
         * Separate from DialogThemed's listener of the same name; these callbacks are the only
         * reaction to a click, since nothing here dismisses.
         */
        interface OnOptionClickListener {
            fun onButtonPrimaryPressed()

            fun onButtonSecondaryPressed()
        }

    }

    fun buildDialog(
        activity: Activity,
        title: String,
        subtitle: String,
        primaryButtonActionText: String,
        secondaryButtonActionText: String?,
        listener: OnOptionClickListener
    ): Dialog {
        val dialog = Dialog(activity)
        // Window features have to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches leave the dialog open, so closing it is left entirely
        // to the caller's code.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_themed)

        val txtTitle = dialog.findViewById<TextView>(R.id.txt_dialog_title)
        val txtSubtitle = dialog.findViewById<TextView>(R.id.txt_dialog_subtitle)
        val btnPositive = dialog.findViewById<Button>(R.id.btn_dialog_primary)
        val btnNegative = dialog.findViewById<Button>(R.id.btn_dialog_secondary)

        txtTitle.text = title
        txtSubtitle.text = subtitle
        btnPositive.text = primaryButtonActionText

        // A null secondary text hides that button and leaves only the primary action; an empty
        // string still shows the button, just blank.
        secondaryButtonActionText?.let {
            btnNegative.text = secondaryButtonActionText
        } ?: run {
            btnNegative.visibility = View.GONE
        }

        // Nothing dismisses here, so repeated taps call the listener again while the dialog stays
        // open.
        btnPositive.setOnClickListener {
            listener.onButtonPrimaryPressed()
        }

        btnNegative.setOnClickListener {
            listener.onButtonSecondaryPressed()
        }
        return dialog
    }

    fun buildDialog(
        activity: Activity,
        title: String,
        subtitle: SpannableString,
        primaryButtonActionText: String,
        secondaryButtonActionText: String?,
        listener: OnOptionClickListener
    ): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_themed)

        val txtTitle = dialog.findViewById<TextView>(R.id.txt_dialog_title)
        val txtSubtitle = dialog.findViewById<TextView>(R.id.txt_dialog_subtitle)
        val btnPositive = dialog.findViewById<Button>(R.id.btn_dialog_primary)
        val btnNegative = dialog.findViewById<Button>(R.id.btn_dialog_secondary)

        txtTitle.text = title
        txtSubtitle.text = subtitle
        // Without LinkMovementMethod, link spans in the subtitle would be drawn but would not
        // react to taps.
        txtSubtitle.movementMethod = LinkMovementMethod.getInstance()
        btnPositive.text = primaryButtonActionText

        secondaryButtonActionText?.let {
            btnNegative.text = secondaryButtonActionText
        } ?: run {
            btnNegative.visibility = View.GONE
        }

        btnPositive.setOnClickListener {
            listener.onButtonPrimaryPressed()
        }

        btnNegative.setOnClickListener {
            listener.onButtonSecondaryPressed()
        }
        return dialog
    }
}
