/*
 * A Parcelable screen that builds the PoA host fragment with a fixed request key; it holds no
 * state, so parceling writes one int that is read back and ignored.
 */
package com.ixsafen.android.sdk

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.internal.navigation.Screen
import com.ixsafen.android.sdk.capture.ui.proofOfAddress.host.PoaHostFragment

class PoaScreen() : Screen {

    override fun createFragment(): Fragment {
        return PoaHostFragment.createInstance(REQUEST_KEY)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {

        /**
         * Every fragment this screen creates gets this key.
         */
        const val REQUEST_KEY = "request_key_poa"

        @JvmField
        val CREATOR: Parcelable.Creator<PoaScreen> = object : Parcelable.Creator<PoaScreen> {
            override fun createFromParcel(parcel: Parcel): PoaScreen {
                // Reads the int written by writeToParcel so the parcel position stays aligned; its
                // value is not used.
                parcel.readInt()
                return PoaScreen()
            }

            override fun newArray(size: Int): Array<PoaScreen?> {
                return arrayOfNulls(size)
            }
        }
    }
}
