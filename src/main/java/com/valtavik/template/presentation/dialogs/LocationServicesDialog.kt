/*
 * Builds the location-related dialogs. Two are DialogThemed fragments, reused by tag the same way
 * as the update prompts, and two are plain Dialog objects returned from
 * DialogThemedWithoutDismissOnClick.buildDialog. The permission dialog picks its message from the
 * API level and from whether the user denied before. The restricted-location dialog ends its
 * subtitle with a clickable phrase built by createMessageWithClick, which routes taps to a
 * MessageOnClick.
 */
package com.valtavik.template.presentation.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

import androidx.fragment.app.FragmentManager

import com.valtavik.template.R
import com.valtavik.template.presentation.common.dialog.DialogThemed
import com.valtavik.template.presentation.common.dialog.DialogThemedWithoutDismissOnClick

object LocationServicesDialog {

    private const val PERMISSION_REQUEST_DIALOG_FRAGMENT_TAG =
        "permission_request_dialog_fragment_tag"
    private const val LOCATION_ENABLE_DIALOG_FRAGMENT_TAG = "location_enable_dialog_fragment_tag"

    /**
     * Message choice: below API 29 it is a settings message, from 29 to 30 an all-the-time
     * message, and from 31 a precise all-the-time message, each split again on previouslyDenied.
     * For example, API 30 with previouslyDenied true gives the all-the-time-after-denied text. The
     * positive label depends only on previouslyDenied.
     */
    fun displayPermissionRequestDialog(
        activity: Activity,
        previouslyDenied: Boolean,
        listener: DialogThemed.Companion.OnOptionClickListener,
        fragmentManager: FragmentManager
    ) {
        (fragmentManager.findFragmentByTag(PERMISSION_REQUEST_DIALOG_FRAGMENT_TAG) as DialogThemed?)?.apply {
            onOptionClickListener = listener
        }
            ?: DialogThemed.newInstance(
                title = activity.getString(R.string.dialog_title_location_required),
                message = activity.getString(
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                        if (previouslyDenied) R.string.dialog_message_request_location_enable_in_settings_previously_denied
                        else R.string.dialog_message_request_location_enable_in_settings
                    else if (previouslyDenied)
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                            R.string.dialog_message_request_location_all_the_time_after_denied
                        else R.string.dialog_message_request_precise_location_all_the_time_after_denied
                    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                        R.string.dialog_message_request_location_all_the_time
                    else
                        R.string.dialog_message_request_precise_location_all_the_time
                ),
                positiveText = activity.getString(
                    if (previouslyDenied) R.string.action_activate_location_services
                    else R.string.action_allow_access_to_location_services
                ),
                negativeText = null
            ).apply { onOptionClickListener = listener }
                .show(fragmentManager, PERMISSION_REQUEST_DIALOG_FRAGMENT_TAG)
    }

    /**
     * Uses the same title as the permission dialog but a fixed enable-services message, with only
     * a positive button.
     */
    fun displayLocationEnableDialog(
        activity: Activity,
        listener: DialogThemed.Companion.OnOptionClickListener,
        fragmentManager: FragmentManager
    ) {
        (fragmentManager.findFragmentByTag(LOCATION_ENABLE_DIALOG_FRAGMENT_TAG) as DialogThemed?)?.apply {
            onOptionClickListener = listener
        }
            ?: DialogThemed.newInstance(
                title = activity.getString(R.string.dialog_title_location_required),
                message = activity.getString(R.string.dialog_message_enable_location_services),
                positiveText = activity.getString(R.string.action_activate_location_services),
                negativeText = null
            ).apply { onOptionClickListener = listener }
                .show(fragmentManager, LOCATION_ENABLE_DIALOG_FRAGMENT_TAG)
    }

    /**
     * Each call builds a fresh Dialog through a new DialogThemedWithoutDismissOnClick. Unlike the
     * fragment dialogs, there is no tag lookup, so nothing here prevents a second copy.
     */
    fun buildGPSNotAvailableDialog(
        activity: Activity,
        listener: DialogThemedWithoutDismissOnClick.Companion.OnOptionClickListener
    ): Dialog {
        return DialogThemedWithoutDismissOnClick().buildDialog(
            activity = activity,
            title = activity.getString(R.string.dialog_gps_not_available_title),
            subtitle = activity.getString(R.string.dialog_gps_not_available_message),
            primaryButtonActionText = activity.getString(R.string.dialog_gps_not_available_action_activate_location_services),
            secondaryButtonActionText = null,
            listener = listener
        )
    }

    /**
     * The formatted message gets a trailing space so the clickable secondary action text reads as
     * a separate phrase after it. The primary button carries the main action.
     */
    fun buildRestrictedLocationDialog(
        activity: Activity,
        listener: DialogThemedWithoutDismissOnClick.Companion.OnOptionClickListener,
        messageOnClick: MessageOnClick
    ): Dialog {
        return DialogThemedWithoutDismissOnClick().buildDialog(
            activity = activity,
            title = activity.getString(R.string.dialog_gps_not_available_title),
            subtitle = createMessageWithClick(
                "${
                    activity.getString(
                        R.string.dialog_out_of_US_message,
                        activity.getString(R.string.app_name)
                    )
                } ",
                activity.getString(R.string.dialog_out_of_US_action_secondary),
                messageOnClick
            ),
            primaryButtonActionText = activity.getString(R.string.dialog_out_of_US_action),
            secondaryButtonActionText = null,
            listener = listener
        )
    }

    /**
     * The span covers exactly the appended tail. With a messageText of 4 characters and a
     * clickableEnd of 4, the string has length 8 and the span runs from 4 to 8.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
     */
    private fun createMessageWithClick(
        messageText: String,
        clickableEnd: String,
        messageOnClick: MessageOnClick
    ): SpannableString {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                messageOnClick.onClick()
            }
        }
        return SpannableString(messageText + clickableEnd)
            .apply {
                setSpan(
                    clickableSpan,
                    length - clickableEnd.length,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
    }

    /**
     * Callback for a tap on the clickable tail of the restricted-location message; the span calls
     * onClick with no arguments.
     */
    interface MessageOnClick {
        fun onClick()
    }
}
