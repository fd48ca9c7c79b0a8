/*
 * Requests the web view makes of its host: start activities, optionally with a result callback,
 * show dialog fragments, and dismiss children.
 */
package com.cylanix.android.awwebview

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.fragment.app.DialogFragment

interface IAWWebVewNavigationCallback {

    fun requestStartActivity(intent: Intent)

    fun requestStartActivityForResult(intent: Intent, callback: ((ActivityResult) -> Unit)?)

    fun presentDialogFragment(dialog: DialogFragment, tag: String)

    fun dismissChildren()
}
