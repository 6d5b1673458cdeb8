/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps), because the real
 * library needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled with the
 * app; the map stand-in's CameraPositionState applies it.
 */
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.log2
import kotlin.math.min

/** A camera change, made by CameraUpdateFactory. */
class CameraUpdate internal constructor(internal val change: Change) {

    internal sealed class Change {
        class ToPosition(val position: CameraPosition) : Change()
        class ToTarget(val target: LatLng) : Change()
        class ToTargetZoom(val target: LatLng, val zoom: Float) : Change()
        class ToBounds(val bounds: LatLngBounds, val padding: Int) : Change()
    }

    /**
     * The camera after this change, from the current one, on a map of width x height pixels
     * (a 256 dp square while the map has no size yet).
     */
    internal fun applyTo(current: CameraPosition, width: Int, height: Int, density: Float): CameraPosition =
        when (change) {
            is Change.ToPosition -> change.position
            is Change.ToTarget -> CameraPosition(change.target, current.zoom, current.tilt, current.bearing)
            is Change.ToTargetZoom -> CameraPosition(change.target, change.zoom, current.tilt, current.bearing)
            is Change.ToBounds -> {
                val fallback = (WebMercator.TILE_SIZE_DP * density).toInt()
                val mapWidth = if (width > 0) width else fallback
                val mapHeight = if (height > 0) height else fallback
                val west = WebMercator.worldX(change.bounds.southwest.longitude)
                val east = WebMercator.worldX(change.bounds.northeast.longitude)
                val north = WebMercator.worldY(change.bounds.northeast.latitude)
                val south = WebMercator.worldY(change.bounds.southwest.latitude)
                val centre = WebMercator.latLng((west + east) / 2.0, (north + south) / 2.0)
                // The largest zoom at which the rectangle fits inside the map less the padding.
                val tile = WebMercator.TILE_SIZE_DP * density
                val fitX = (mapWidth - 2.0 * change.padding).coerceAtLeast(1.0) / ((east - west) * tile)
                val fitY = (mapHeight - 2.0 * change.padding).coerceAtLeast(1.0) / ((south - north) * tile)
                val zoom = log2(min(fitX, fitY)).toFloat().coerceIn(0f, WebMercator.MAX_ZOOM)
                CameraPosition(centre, zoom, 0f, 0f)
            }
        }
}
