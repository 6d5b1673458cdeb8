/*
 * Stand-in for the composable com.google.maps.android.compose.GoogleMap (maps-compose), because
 * maps-compose needs Google Play services and an API key, and under Robolectric its map never
 * becomes ready (BUILD-NOTES.md, "Served but cannot run here"). Compiled with the app.
 *
 * A plain surface coloured by the map type, with a faint grid of the map tiles' edges, that
 * composes its content (Marker, Polyline, TileOverlay, MapEffect) over it. Dragging moves the
 * camera target. For tests: testTag "googleMap", its stateDescription is the map type's name
 * (e.g. "HYBRID").
 */
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import com.google.android.gms.maps.WebMercator
import kotlin.math.floor
import kotlin.math.pow

/** The camera of the GoogleMap that composes the current content. */
internal val LocalCameraPositionState = staticCompositionLocalOf<CameraPositionState?> { null }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    onMapLoaded: (() -> Unit)? = null,
    content: @Composable () -> Unit = {},
) {
    val density = LocalDensity.current.density
    SideEffect {
        cameraPositionState.density = density
        cameraPositionState.zoomRange = properties.minZoomPreference..properties.maxZoomPreference
    }
    val dark = properties.mapType == MapType.HYBRID || properties.mapType == MapType.SATELLITE
    val gridColour = if (dark) Color.White.copy(alpha = 0.12f) else Color.Black.copy(alpha = 0.08f)

    Box(
        modifier = modifier
            .clipToBounds()
            .background(surfaceColour(properties.mapType))
            .onSizeChanged { cameraPositionState.mapSize = it }
            .pointerInput(cameraPositionState) {
                detectDragGestures(
                    onDragStart = { cameraPositionState.isMoving = true },
                    onDragEnd = { cameraPositionState.isMoving = false },
                    onDragCancel = { cameraPositionState.isMoving = false },
                ) { change, dragAmount ->
                    change.consume()
                    cameraPositionState.panBy(dragAmount.x, dragAmount.y)
                }
            }
            .testTag("googleMap")
            .semantics { stateDescription = properties.mapType.name }
    ) {
        // The edges of the tiles of the current whole zoom level, so a move shows on the surface.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val camera = cameraPositionState.position
            val tile = (WebMercator.TILE_SIZE_DP * density *
                2.0.pow((camera.zoom - floor(camera.zoom)).toDouble())).toFloat()
            val origin = cameraPositionState.toScreen(WebMercator.latLng(0.0, 0.0))
            var x = origin.x - floor(origin.x / tile) * tile
            while (x < size.width) {
                drawLine(gridColour, Offset(x, 0f), Offset(x, size.height))
                x += tile
            }
            var y = origin.y - floor(origin.y / tile) * tile
            while (y < size.height) {
                drawLine(gridColour, Offset(0f, y), Offset(size.width, y))
                y += tile
            }
        }
        CompositionLocalProvider(LocalCameraPositionState provides cameraPositionState) {
            content()
        }
    }

    LaunchedEffect(Unit) {
        onMapLoaded?.invoke()
    }
}

private fun surfaceColour(mapType: MapType): Color = when (mapType) {
    MapType.NORMAL -> Color(0xFFF0EBDD)
    MapType.TERRAIN -> Color(0xFFDCE8C6)
    MapType.SATELLITE -> Color(0xFF1E3D2C)
    MapType.HYBRID -> Color(0xFF1B3947)
    MapType.NONE -> Color(0xFFF5F5F5)
}
