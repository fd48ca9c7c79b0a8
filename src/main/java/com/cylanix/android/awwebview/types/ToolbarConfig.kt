/*
 * Carries a toolbar title and an integer style through Android parcels. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them, and CREATOR rebuilds
 * instances from a parcel.
 */
package com.cylanix.android.awwebview.types

import android.os.Parcel
import android.os.Parcelable

data class ToolbarConfig(val title: String, val style: Int = 0) : Parcelable {
  /**
   * Reads the title first, then the style; a null title read back becomes an empty string.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()?: "",
      parcel.readInt()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeInt(style)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ToolbarConfig> {
    override fun createFromParcel(parcel: Parcel): ToolbarConfig {
      return ToolbarConfig(parcel)
    }

    override fun newArray(size: Int): Array<ToolbarConfig?> {
      return arrayOfNulls(size)
    }
  }
}
