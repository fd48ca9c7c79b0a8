// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: only the
// priority constant LocationProvider imports. Play services' fused provider cannot answer under
// Robolectric (see FusedLocationProviderClient).
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private LocationRequest() {
    }
}
