// Stand-in for GeoComply's com.geocomply.client.Error (not served by any registry here): the one
// failure the stand-in GeoComplyClient reports.
package com.geocomply.client

enum class Error {
    LOCATION_UNAVAILABLE
}
