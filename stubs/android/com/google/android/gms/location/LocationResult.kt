/*
 * Stand-in for com.google.android.gms.location.LocationResult (play-services-location), because
 * the fused location provider needs Google Play services, which cannot run here (BUILD-NOTES.md).
 * Compiled with the app.
 */
package com.google.android.gms.location

import android.location.Location

/** The fixes of one delivery, oldest first. */
class LocationResult private constructor(val locations: List<Location>) {
    /** The newest fix, or null when there is none. */
    val lastLocation: Location?
        get() = locations.lastOrNull()

    companion object {
        @JvmStatic
        fun create(locations: List<Location>): LocationResult = LocationResult(locations.toList())
    }
}
