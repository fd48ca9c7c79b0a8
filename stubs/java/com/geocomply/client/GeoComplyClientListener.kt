// Stand-in for GeoComply's com.geocomply.client.GeoComplyClientListener (not served by any registry
// here).
package com.geocomply.client

interface GeoComplyClientListener {
    fun onGeolocationAvailable(encryptedGeolocation: String?)

    fun onGeolocationFailed(error: Error?, errorMessage: String?)
}
