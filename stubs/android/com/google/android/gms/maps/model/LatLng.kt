/*
 * Stand-in for com.google.android.gms.maps.model.LatLng (play-services-maps), because the real
 * library needs Google Play services, which cannot run here (BUILD-NOTES.md, "Served but cannot
 * run here"). Compiled with the app; holds only what the app and android-maps-utils use.
 */
package com.google.android.gms.maps.model

/**
 * A point in degrees. Latitude is clamped to [-90, 90] and longitude wrapped into [-180, 180),
 * so 190 becomes -170. Both are Java fields, because android-maps-utils' SphericalUtil reads
 * them as fields.
 */
class LatLng(latitude: Double, longitude: Double) {
    @JvmField
    val latitude: Double = latitude.coerceIn(-90.0, 90.0)

    @JvmField
    val longitude: Double =
        if (longitude >= -180.0 && longitude < 180.0) longitude
        else ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0

    override fun equals(other: Any?): Boolean =
        other is LatLng &&
            latitude.toBits() == other.latitude.toBits() &&
            longitude.toBits() == other.longitude.toBits()

    override fun hashCode(): Int = 31 * latitude.hashCode() + longitude.hashCode()

    override fun toString(): String = "lat/lng: ($latitude,$longitude)"
}
