// Stand-in for GeoComply's com.geocomply.client.IGeoComplyClient (not served by any registry here):
// only its LocationServiceType, one per LocationManager provider.
package com.geocomply.client

import android.location.LocationManager

interface IGeoComplyClient {
    enum class LocationServiceType(val provider: String) {
        GPS(LocationManager.GPS_PROVIDER),
        NETWORK(LocationManager.NETWORK_PROVIDER)
    }
}
