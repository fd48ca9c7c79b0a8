/*
 * Gathers three location helpers for activities: one reads whether the device's location services
 * are on, one opens the system location settings screen, and one asks for fine location permission
 * under a fixed request code.
 */
package com.valtavik.template.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.location.LocationManagerCompat

object LocationUtils {

  /**
   * The request code that the activities' onRequestPermissionsResult answer.
   */
  const val LOCATION_PERMISSION_REQUEST_CODE = 8801

  /**
   * @return true if the device's location services are switched on
   */
  fun isLocationEnabled(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return LocationManagerCompat.isLocationEnabled(locationManager)
  }

  fun openLocationSettings(activity: Activity) {
    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
  }

  fun requestLocationPermission(activity: Activity) {
    // The answer arrives later in the activity's onRequestPermissionsResult with
    // LOCATION_PERMISSION_REQUEST_CODE, and nothing is returned here.
    ActivityCompat.requestPermissions(
      activity,
      arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
      LOCATION_PERMISSION_REQUEST_CODE
    )
  }
}
