/*
 * Part of the stand-in for play-services-maps (com.google.android.gms.maps), because the real
 * library needs Google Play services, which cannot run here (BUILD-NOTES.md). Not a class of the
 * real library: the plain Web Mercator projection the map stand-in draws and moves the camera with.
 */
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

/**
 * World coordinates run from 0 to 1 west to east (x) and north to south (y). At zoom z the world
 * is 256 dp * 2^z wide, as on Google Maps. Screen pixels are counted from the map's top-left
 * corner, with the camera target at the centre of the map. Tilt and bearing are not drawn.
 */
internal object WebMercator {
    const val TILE_SIZE_DP = 256.0
    const val MAX_LATITUDE = 85.05112878
    const val MAX_ZOOM = 21f

    fun worldX(longitude: Double): Double = (longitude + 180.0) / 360.0

    fun worldY(latitude: Double): Double {
        val phi = Math.toRadians(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
        return (1.0 - ln(tan(phi) + 1.0 / cos(phi)) / PI) / 2.0
    }

    fun latLng(worldX: Double, worldY: Double): LatLng = LatLng(
        Math.toDegrees(atan(sinh(PI * (1.0 - 2.0 * worldY.coerceIn(0.0, 1.0))))),
        worldX * 360.0 - 180.0
    )

    /** Width of the whole world in pixels at this zoom. */
    fun worldSizePx(zoom: Float, density: Float): Double = TILE_SIZE_DP * density * 2.0.pow(zoom.toDouble())

    /** Screen x, y in pixels of a point, for a map of width x height pixels. */
    fun toScreen(
        point: LatLng,
        camera: CameraPosition,
        width: Int,
        height: Int,
        density: Float,
    ): Pair<Float, Float> {
        val world = worldSizePx(camera.zoom, density)
        var dx = worldX(point.longitude) - worldX(camera.target.longitude)
        // The shorter way round the world, so points across the antimeridian stay near.
        if (dx > 0.5) dx -= 1.0
        if (dx < -0.5) dx += 1.0
        val dy = worldY(point.latitude) - worldY(camera.target.latitude)
        return Pair((width / 2.0 + dx * world).toFloat(), (height / 2.0 + dy * world).toFloat())
    }

    /** The point under screen x, y in pixels, for a map of width x height pixels. */
    fun fromScreen(
        x: Float,
        y: Float,
        camera: CameraPosition,
        width: Int,
        height: Int,
        density: Float,
    ): LatLng {
        val world = worldSizePx(camera.zoom, density)
        val wx = worldX(camera.target.longitude) + (x - width / 2.0) / world
        val wy = worldY(camera.target.latitude) + (y - height / 2.0) / world
        return latLng(wx, wy)
    }
}
