// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient,
// whose getCurrentLocation needs Google Play services on the device (Robolectric has none, so its
// task never completes). It hands on to android.location.LocationManager's last known location, GPS
// first, then network, in an already completed task whose result is null when there is no fix.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task

class FusedLocationProviderClient internal constructor(private val context: Context) {

    fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken?): Task<Location?> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return Task(
            manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        )
    }
}
