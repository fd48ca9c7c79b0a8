/*
 * Shows and hides a themed no-internet dialog, stored in the fragment manager under the calling
 * activity's local class name, so both methods find the same dialog through that tag. Pressing the
 * primary button checks the network again and shows the dialog once more while the device is still
 * offline.
 */
package com.valtavik.template.presentation.dialogs

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.valtavik.template.R
import com.valtavik.template.presentation.common.dialog.DialogThemed
import com.valtavik.template.utils.NetworkUtils

object NoNetworkDialog {

    fun displayNoNetworkDialog(
        activity: Activity,
        fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        // An earlier dialog under the same tag is removed in the same transaction that shows the
        // new one, so repeated calls replace it rather than stack copies.
        val prev = fragmentManager.findFragmentByTag(activity.localClassName)
        if (prev != null) {
            transaction.remove(prev)
        }

        val title = activity.getString(R.string.no_internet_full_screen_title)
        val message = activity.getString(R.string.no_internet_full_screen_explanation)
        val secondaryButton: String? = null
        val primaryButton = activity.getString(R.string.no_internet_full_screen_cta)
        val dialog: DialogThemed = DialogThemed.newInstance(
            title = title,
            message = message,
            positiveText = primaryButton,
            negativeText = secondaryButton)
        dialog.onOptionClickListener = object : DialogThemed.Companion.OnOptionClickListener {
            override fun onButtonPrimaryPressed() {
                // While still offline this calls the method again, which removes the current
                // dialog by tag and shows a new one; once online nothing more is done here.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    displayNoNetworkDialog(activity, fragmentManager)
                }
            }

            override fun onButtonSecondaryPressed() {

            }
        }
        dialog.show(transaction, activity.localClassName)
    }

    fun hideNoNetworkDialog(activity: Activity, fragmentManager: FragmentManager) {
        // Pending transactions run first, so a dialog whose show was only just committed can
        // already be found by its tag.
        fragmentManager.executePendingTransactions()
        val fragment = fragmentManager.findFragmentByTag(activity.localClassName)
        // Does nothing when no fragment holds the tag; any fragment that does is cast to
        // DialogThemed.
        fragment?.let {
            (it as DialogThemed).dismiss()
        }
    }
}
