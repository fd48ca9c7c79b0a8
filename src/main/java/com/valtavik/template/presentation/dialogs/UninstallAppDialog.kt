/*
 * Shows a two-button dialog that asks whether to uninstall the named application, under one fixed
 * fragment tag. If a dialog already exists under that tag, only its click listener is replaced and
 * no second dialog is shown. Button presses are handled entirely by the listener the caller passes
 * in.
 */
package com.valtavik.template.presentation.dialogs

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.valtavik.template.R
import com.valtavik.template.presentation.common.dialog.DialogThemed

object UninstallAppDialog {

    /**
     * The fixed tag lets a later call find the dialog already on screen.
     */
    private const val UNINSTALL_APP_DIALOG_FRAGMENT_TAG = "uninstall_app_dialog_fragment_tag"

    fun displayUninstallAppDialog(
        activity: Activity,
        applicationName: String,
        listener: DialogThemed.Companion.OnOptionClickListener,
        fragmentManager: FragmentManager
    ) {

        val f = fragmentManager.findFragmentByTag(UNINSTALL_APP_DIALOG_FRAGMENT_TAG)
        if (f != null) {
            (f as DialogThemed).onOptionClickListener = listener
        } else {
            val title = activity.getString(R.string.dialog_uninstall_app_title)
            // The application name fills the format argument of the message string.
            val message = activity.getString(R.string.dialog_uninstall_app_message, applicationName)
            val primaryButton = activity.getString(R.string.dialog_uninstall_app_message_positive_button)
            val secondaryButton = activity.getString(R.string.dialog_uninstall_app_message_negative_button)
            val dialogThemed = DialogThemed.newInstance(title, message, primaryButton, secondaryButton)
            dialogThemed.onOptionClickListener = listener
            dialogThemed.show(fragmentManager, UNINSTALL_APP_DIALOG_FRAGMENT_TAG)
        }
    }
}
