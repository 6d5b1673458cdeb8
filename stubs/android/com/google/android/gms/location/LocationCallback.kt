/*
 * Stand-in for com.google.android.gms.location.LocationCallback (play-services-location), because
 * the fused location provider needs Google Play services, which cannot run here (BUILD-NOTES.md).
 * Compiled with the app.
 */
package com.google.android.gms.location

/** Receives the fixes a FusedLocationProviderClient was asked for. */
abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}
}
