/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition (play-services-maps), because the
 * real library needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled with
 * the app; holds only what the app and the map stand-in use.
 */
package com.google.android.gms.maps.model

/** Where the camera looks: its centre (target), zoom, tilt and bearing. */
class CameraPosition(
    @JvmField val target: LatLng,
    @JvmField val zoom: Float,
    @JvmField val tilt: Float,
    @JvmField val bearing: Float,
) {
    companion object {
        @JvmStatic
        fun fromLatLngZoom(target: LatLng, zoom: Float): CameraPosition =
            CameraPosition(target, zoom, 0f, 0f)
    }

    override fun equals(other: Any?): Boolean =
        other is CameraPosition &&
            target == other.target &&
            zoom.toBits() == other.zoom.toBits() &&
            tilt.toBits() == other.tilt.toBits() &&
            bearing.toBits() == other.bearing.toBits()

    override fun hashCode(): Int =
        ((target.hashCode() * 31 + zoom.hashCode()) * 31 + tilt.hashCode()) * 31 + bearing.hashCode()

    override fun toString(): String =
        "CameraPosition{target=$target, zoom=$zoom, tilt=$tilt, bearing=$bearing}"
}
