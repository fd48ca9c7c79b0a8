// Stand-in for GeoComply's com.geocomply.client.GeoComplyClient (not served by any registry here).
// requestGeolocation reads the device's location from LocationManager (GPS, then network) and answers
// at once: location services off goes to onLocationServicesDisabled; a location gives
// onGeolocationAvailable with a packet, the Base64 of a JSON object holding the licence, user id,
// custom fields and that location; no location gives onGeolocationFailed.
package com.geocomply.client

import android.content.Context
import android.location.LocationManager
import android.util.Base64
import org.json.JSONObject

class GeoComplyClient(private val context: Context?) {

    private var license: String? = null
    var userId: String? = null
    val customFields = HashMap<String, String>()
    private var eventListener: GeoComplyClientListener? = null
    private var deviceConfigListener: GeoComplyClientDeviceConfigListener? = null

    fun setLicense(license: String?) {
        this.license = license
    }

    fun setEventListener(listener: GeoComplyClientListener?) {
        eventListener = listener
    }

    fun setDeviceConfigEventListener(listener: GeoComplyClientDeviceConfigListener?) {
        deviceConfigListener = listener
    }

    fun requestGeolocation() {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (manager != null && !manager.isLocationEnabled) {
            deviceConfigListener?.onLocationServicesDisabled(
                IGeoComplyClient.LocationServiceType.values().filterNot { manager.isProviderEnabled(it.provider) }.toSet()
            )
            return
        }
        // Without location permission LocationManager throws; that counts as no location.
        val location = try {
            manager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            null
        }
        if (location == null) {
            eventListener?.onGeolocationFailed(Error.LOCATION_UNAVAILABLE, "No device location")
            return
        }
        val packet = JSONObject()
            .put("license", license)
            .put("userId", userId)
            .put("customFields", JSONObject(customFields))
            .put("latitude", location.latitude)
            .put("longitude", location.longitude)
            .put("accuracy", location.accuracy.toDouble())
            .put("provider", location.provider)
            .put("time", location.time)
        eventListener?.onGeolocationAvailable(Base64.encodeToString(packet.toString().toByteArray(), Base64.NO_WRAP))
    }
}
