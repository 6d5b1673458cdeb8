/*
 * Stand-in for com.google.android.gms.maps.model.LatLngBounds (play-services-maps), because the
 * real library needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled with
 * the app; holds only what the app calls (the Builder) and what the camera needs.
 */
package com.google.android.gms.maps.model

/** A latitude/longitude rectangle, from its south-west to its north-east corner. */
class LatLngBounds(
    @JvmField val southwest: LatLng,
    @JvmField val northeast: LatLng,
) {
    /** Grows a rectangle around every included point. */
    class Builder {
        private var south = Double.POSITIVE_INFINITY
        private var north = Double.NEGATIVE_INFINITY
        private var west = Double.POSITIVE_INFINITY
        private var east = Double.NEGATIVE_INFINITY

        fun include(point: LatLng): Builder {
            south = minOf(south, point.latitude)
            north = maxOf(north, point.latitude)
            west = minOf(west, point.longitude)
            east = maxOf(east, point.longitude)
            return this
        }

        /** Throws IllegalStateException when no point was included, as the real builder does. */
        fun build(): LatLngBounds {
            check(south <= north) { "no included points" }
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }
    }

    override fun equals(other: Any?): Boolean =
        other is LatLngBounds && southwest == other.southwest && northeast == other.northeast

    override fun hashCode(): Int = 31 * southwest.hashCode() + northeast.hashCode()

    override fun toString(): String = "LatLngBounds{southwest=$southwest, northeast=$northeast}"
}
