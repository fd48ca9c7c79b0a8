/*
 * A singleton navigation screen that shows a LoadingFragment with an empty title and implements
 * Parcelable by hand, so that restoring it yields the same object.
 */
package com.ixsafen.android.sdk

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.internal.navigation.ScreenWithStringTitle

@SuppressLint("ParcelCreator")
object LoadingScreen : ScreenWithStringTitle {

    override fun createFragment(): Fragment = LoadingFragment()

    override val titleString = ""

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes a single int marker, which createFromParcel reads back so the parcel position
        // stays aligned.
        out.writeInt(1)
    }

    override fun toString() = "LoadingScreen"

    @JvmField
    val CREATOR: Parcelable.Creator<LoadingScreen> = object :
        Parcelable.Creator<LoadingScreen> {
        override fun createFromParcel(parcel: Parcel): LoadingScreen {
            parcel.readInt()
            // Discards the marker and returns the singleton, so identity checks against
            // LoadingScreen still hold after a round trip.
            return this@LoadingScreen
        }

        override fun newArray(size: Int): Array<LoadingScreen?> = arrayOfNulls(size)
    }
}
