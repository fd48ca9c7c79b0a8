/*
 * A parcelable destination that creates the fragment shown for it.
 */
package com.ixsafen.android.sdk.capture.internal.navigation

import android.os.Parcelable
import androidx.fragment.app.Fragment

interface Screen : Parcelable {
    fun createFragment(): Fragment
}
