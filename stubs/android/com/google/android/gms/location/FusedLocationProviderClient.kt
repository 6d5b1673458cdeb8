/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location),
 * because the fused location provider needs Google Play services, which cannot run here
 * (BUILD-NOTES.md, "Served but cannot run here"). Compiled with the app; holds only the calls the
 * app makes. The real methods return a Task the app never reads; these return nothing.
 */
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

interface FusedLocationProviderClient {
    /** Sends every fix to callback on looper's thread (the calling thread's when null). */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?)

    /** Stops the fixes sent to callback. */
    fun removeLocationUpdates(callback: LocationCallback)
}

/**
 * Hands the requests on to Android's LocationManager and its GPS provider: each fix arrives as a
 * LocationResult of that one location. Asking again with the same callback replaces its request.
 */
internal class PlatformLocationProviderClient(context: Context) : FusedLocationProviderClient {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListener>()

    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        removeLocationUpdates(callback)
        val listener = LocationListener { location ->
            callback.onLocationResult(LocationResult.create(listOf(location)))
        }
        listeners[callback] = listener
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            request.intervalMillis,
            0f,
            listener,
            looper ?: Looper.myLooper() ?: Looper.getMainLooper()
        )
    }

    override fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
    }
}
