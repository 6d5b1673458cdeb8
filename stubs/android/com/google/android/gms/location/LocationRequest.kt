/*
 * Stand-in for com.google.android.gms.location.LocationRequest (play-services-location), because
 * the fused location provider needs Google Play services, which cannot run here (BUILD-NOTES.md).
 * Compiled with the app; holds only what the app calls and what the stand-in client reads.
 */
package com.google.android.gms.location

/** How often fixes are wanted (intervalMillis) and how accurate (priority). */
class LocationRequest private constructor(
    val priority: Int,
    val intervalMillis: Long,
) {
    class Builder(private val priority: Int, private val intervalMillis: Long) {
        /** Accepted; the stand-in's GPS provider only gives GPS fixes anyway. */
        fun setWaitForAccurateLocation(waitForAccurateLocation: Boolean): Builder = this

        fun build(): LocationRequest = LocationRequest(priority, intervalMillis)
    }

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
    }
}
