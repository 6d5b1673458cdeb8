/*
 * Stand-in for com.google.android.gms.location.LocationServices (play-services-location), because
 * the fused location provider needs Google Play services, which cannot run here (BUILD-NOTES.md,
 * "Served but cannot run here"). Compiled with the app; its client hands on to Android's own
 * LocationManager, which Robolectric's ShadowLocationManager can feed.
 */
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        PlatformLocationProviderClient(context)
}
