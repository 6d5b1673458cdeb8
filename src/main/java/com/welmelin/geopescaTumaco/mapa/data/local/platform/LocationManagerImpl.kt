/*
 * Requests high-accuracy location updates from the fused location provider and hands each batch to
 * a callback supplied by the caller, which returns a coroutine Job. The class is its own
 * LocationCallback, so the same instance is registered in trackLocation and removed in
 * stopLocationUpdates. The callback must be set through setCallbackLocationRequest before results
 * arrive.
 */
package com.welmelin.geopescaTumaco.mapa.data.local.platform

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.Log

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.welmelin.geopescaTumaco.mapa.domain.adapters.ILocationManager

import kotlinx.coroutines.Job

class LocationManagerImpl(context: Context) : LocationCallback(), ILocationManager {

    private val _fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Stays unset until setCallbackLocationRequest runs, and onLocationResult checks
     * isInitialized, so results that arrive earlier are only logged and dropped.
     */
    private lateinit var callbackLocationRequest: (LocationResult) -> Job

    companion object {
        const val MINIMAL_DISTANCE = 15f
        /**
         * Update interval in milliseconds: 15000 ms means one update every 15 seconds.
         */
        const val TIME_INTERVAL = 15000L
    }

    fun setCallbackLocationRequest(callback: (LocationResult) -> Job) {
        callbackLocationRequest = callback
    }

    @SuppressLint("MissingPermission")
    override fun trackLocation() {

        Log.d("LocationTrack", "Location Track since Location Manager")

        // setWaitForAccurateLocation holds back the first update until an accurate fix is
        // available.
        val locationRequest = LocationRequest.Builder(
            LocationRequest.PRIORITY_HIGH_ACCURACY,
            TIME_INTERVAL
        )
            .setWaitForAccurateLocation(true)
            .build()

        // Results are delivered on the main looper, so onLocationResult runs on the main thread,
        // and the caller must already hold location permission.
        _fusedLocationClient.requestLocationUpdates(
            locationRequest,
            this,
            Looper.getMainLooper()
        )
    }

    fun stopLocationUpdates() {
        _fusedLocationClient.removeLocationUpdates(this)
    }

    override fun onLocationResult(locationResult: LocationResult) {
        if (::callbackLocationRequest.isInitialized) {
            callbackLocationRequest.invoke(locationResult)
        } else {
            Log.d("LocationTrack", "No se ha inicializado la callback")
        }
    }
}
