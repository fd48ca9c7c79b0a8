// Stand-in for GeoComply's com.geocomply.client.GeoComplyClientDeviceConfigListener (not served by
// any registry here).
package com.geocomply.client

interface GeoComplyClientDeviceConfigListener {
    fun onLocationServicesDisabled(locationServiceTypes: Set<IGeoComplyClient.LocationServiceType>?): Boolean
}
