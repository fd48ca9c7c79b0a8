// Stand-in for Google Play services' com.google.android.gms.tasks.CancellationToken, the abstract
// class LocationProvider extends (see FusedLocationProviderClient).
package com.google.android.gms.tasks

abstract class CancellationToken {
    abstract fun onCanceledRequested(onTokenCanceledListener: OnTokenCanceledListener): CancellationToken

    abstract fun isCancellationRequested(): Boolean
}
