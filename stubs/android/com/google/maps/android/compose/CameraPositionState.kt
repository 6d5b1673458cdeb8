/*
 * Stand-in for com.google.maps.android.compose.CameraPositionState and rememberCameraPositionState
 * (maps-compose), because maps-compose needs Google Play services, which cannot run here
 * (BUILD-NOTES.md). Compiled with the app; the stand-in GoogleMap projects with it.
 */
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.WebMercator
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/**
 * The camera of a map: position is observable state, so whatever reads it (the app's
 * snapshotFlow, the stand-in's markers and lines) follows every move.
 */
class CameraPositionState(
    position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f),
) {
    var position: CameraPosition by mutableStateOf(position)

    /** True while the user drags the map. */
    var isMoving: Boolean by mutableStateOf(false)
        internal set

    /** Size in pixels of the map showing this camera, set by the stand-in GoogleMap. */
    internal var mapSize: IntSize by mutableStateOf(IntSize.Zero)
    internal var density: Float = 1f
    internal var zoomRange: ClosedFloatingPointRange<Float> = 0f..WebMercator.MAX_ZOOM

    /** The map object MapEffect hands to its block. */
    internal val map = GoogleMap { move(it) }

    /** Applies the update at once. */
    fun move(update: CameraUpdate) {
        val next = update.applyTo(position, mapSize.width, mapSize.height, density)
        position = CameraPosition(next.target, next.zoom.coerceIn(zoomRange), next.tilt, next.bearing)
    }

    /** Applies the update at once (the stand-in does not animate). */
    suspend fun animate(update: CameraUpdate, durationMs: Int = Int.MAX_VALUE) {
        move(update)
    }

    /** Screen position in pixels of a point, from the map's top-left corner. */
    internal fun toScreen(point: LatLng): Offset {
        val (x, y) = WebMercator.toScreen(point, position, mapSize.width, mapSize.height, density)
        return Offset(x, y)
    }

    /** Moves the target so the map content follows a drag of dragX, dragY pixels. */
    internal fun panBy(dragX: Float, dragY: Float) {
        val target = WebMercator.fromScreen(
            mapSize.width / 2f - dragX,
            mapSize.height / 2f - dragY,
            position,
            mapSize.width,
            mapSize.height,
            density
        )
        position = CameraPosition(target, position.zoom, position.tilt, position.bearing)
    }

    internal companion object {
        val Saver = listSaver<CameraPositionState, Double>(
            save = {
                listOf(
                    it.position.target.latitude,
                    it.position.target.longitude,
                    it.position.zoom.toDouble(),
                    it.position.tilt.toDouble(),
                    it.position.bearing.toDouble()
                )
            },
            restore = {
                CameraPositionState(
                    CameraPosition(LatLng(it[0], it[1]), it[2].toFloat(), it[3].toFloat(), it[4].toFloat())
                )
            }
        )
    }
}

/** A camera state kept across recompositions and saved state, set up by init on creation. */
@Composable
fun rememberCameraPositionState(
    init: CameraPositionState.() -> Unit = {},
): CameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
    CameraPositionState().apply(init)
}
