/*
 * Shows the three update prompts as DialogThemed fragments, each under its own fragment tag. Every
 * method first looks for a dialog already added under its tag and, if one is found, only swaps in
 * the new listener. Otherwise it builds a new dialog, attaches the listener and shows it under
 * that tag, so repeated calls do not stack duplicate dialogs. The flexible prompt offers a
 * negative button, while both immediate prompts pass null negative text.
 */
package com.valtavik.template.presentation.dialogs

import android.app.Activity

import androidx.fragment.app.FragmentManager

import com.valtavik.template.R
import com.valtavik.template.model.AppVersionInfo
import com.valtavik.template.presentation.common.dialog.DialogThemed

object AppUpdateDialog {
    private const val FLEXIBLE_UPDATE_DIALOG_FRAGMENT_TAG = "flexible_update_dialog_fragment_tag"
    private const val IMMEDIATE_UPDATE_DIALOG_FRAGMENT_TAG = "immediate_update_dialog_fragment_tag"
    private const val IMMEDIATE_UPDATE_PS_DIALOG_FRAGMENT_TAG = "immediate_update_ps_dialog_fragment_tag"

    /**
     * The flexible prompt takes its message from updateInfo and reuses the update-required
     * positive and negative labels. A fragment under this tag that is not a DialogThemed makes the
     * cast throw.
     */
    fun displayFlexibleUpdateDialog(activity: Activity, updateInfo: AppVersionInfo, listener: DialogThemed.Companion.OnOptionClickListener, fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(FLEXIBLE_UPDATE_DIALOG_FRAGMENT_TAG) as DialogThemed?)?.apply {
            onOptionClickListener = listener
        }
            ?: DialogThemed.newInstance(
                title = activity.getString(R.string.dialog_deprecation_update_available),
                message = updateInfo.updateMessage,
                positiveText = activity.getString(R.string.dialog_deprecation_update_required_positive),
                negativeText = activity.getString(R.string.dialog_deprecation_update_required_negative)
            ).apply { onOptionClickListener = listener }.show(fragmentManager, FLEXIBLE_UPDATE_DIALOG_FRAGMENT_TAG)
    }

    /**
     * Same lookup-or-create flow, with a fixed required-update title and message and only a
     * positive button.
     */
    fun displayImmediateUpdateDialog(activity: Activity, listener: DialogThemed.Companion.OnOptionClickListener, fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(IMMEDIATE_UPDATE_DIALOG_FRAGMENT_TAG) as DialogThemed?)?.apply {
            onOptionClickListener = listener
        }
            ?: DialogThemed.newInstance(
                title = activity.getString(R.string.dialog_deprecation_update_required_title),
                message = activity.getString(R.string.dialog_deprecation_update_required_message),
                positiveText = activity.getString(R.string.dialog_deprecation_update_required_positive),
                negativeText = null
            ).apply { onOptionClickListener = listener }.show(fragmentManager, IMMEDIATE_UPDATE_DIALOG_FRAGMENT_TAG)
    }

    /**
     * The message is formatted with the app name, and like the other immediate prompt this dialog
     * has no negative button.
     */
    fun displayImmediateUpdatePlayStoreDialog(activity: Activity, listener: DialogThemed.Companion.OnOptionClickListener, fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(IMMEDIATE_UPDATE_PS_DIALOG_FRAGMENT_TAG) as DialogThemed?)?.apply {
            onOptionClickListener = listener
        }
            ?: DialogThemed.newInstance(
                title = activity.getString(R.string.dialog_deprecation_update_needed_play_store_title),
                message = activity.getString(R.string.dialog_deprecation_update_needed_play_store_message, activity.getString(R.string.app_name)),
                positiveText = activity.getString(R.string.dialog_deprecation_update_needed_play_store_button),
                negativeText = null
            ).apply { onOptionClickListener = listener }.show(fragmentManager, IMMEDIATE_UPDATE_PS_DIALOG_FRAGMENT_TAG)
    }
}
