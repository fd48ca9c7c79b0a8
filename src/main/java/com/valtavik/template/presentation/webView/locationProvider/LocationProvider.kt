/*
 * Fetches the device's current location once, at high accuracy, through the fused location client,
 * and publishes each non-null result to one shared LiveData that callers observe. Both fetch
 * methods do nothing without fine-location permission. fetchCurrentLocation also times the request
 * with a performance tracker. Results arrive asynchronously, so observers see a value some time
 * after the call, and a failed or null fetch leaves the previous value in place.
 */
package com.valtavik.template.presentation.webView.locationProvider

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker
import com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.OnTokenCanceledListener

object LocationProvider {

    /**
     * Holds the latest fix and stays empty until a first fetch succeeds.
     */
    private val currentLocation = MutableLiveData<Location>()

    /**
     * Use this to track the current device location.
     */
    fun observeCurrentLocation() = currentLocation

    /**
     * See: [LocationProvider.refreshLocation]
     */
    @SuppressLint("MissingPermission")
    fun fetchCurrentLocation(context: Context, performanceTracker: FirebasePerformanceTracker) {
        // Without permission the method returns silently, with no tracking started and nothing
        // posted, so the caller has to request the permission itself.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            performanceTracker.startTracking(FirebasePerformanceTracker.EVENT_LOCATION_RETRIEVAL)
            // Tracking ends in the complete listener, so it stops on failure as well as on
            // success.
            LocationServices.getFusedLocationProviderClient(context)
                .getCurrentLocation(PRIORITY_HIGH_ACCURACY, cancellationToken)
                .addOnSuccessListener { location ->
                    location?.let {
                        // postValue can be called from any thread; if several posts happen before
                        // the main thread runs, observers receive only the last one.
                        currentLocation.postValue(it)
                    }
                }.addOnCompleteListener { performanceTracker.endTracking(FirebasePerformanceTracker.EVENT_LOCATION_RETRIEVAL) }
        }
    }

    /**
     * Call this method when the app requires the current location.
     * The request is complete when [observeCurrentLocation] returns the latest location.
     */
    @SuppressLint("MissingPermission")
    fun refreshLocation(context: Context) {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            LocationServices.getFusedLocationProviderClient(context)
                .getCurrentLocation(PRIORITY_HIGH_ACCURACY, cancellationToken)
                .addOnSuccessListener { location ->
                    location?.let {
                        currentLocation.postValue(it)
                    }
                }
        }
    }

    /**
     * This token never reports cancellation and ignores its listeners, so each request runs until
     * the client finishes it. Object initialization sets it before any method can use it.
     */
    private val cancellationToken = object : CancellationToken() {
        override fun onCanceledRequested(onTokenCanceledListener: OnTokenCanceledListener): CancellationToken {
            return this
        }

        override fun isCancellationRequested(): Boolean {
            return false
        }
    }

}
