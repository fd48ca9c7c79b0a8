// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (see
// FusedLocationProviderClient).
package com.google.android.gms.location

import android.content.Context

object LocationServices {

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}
