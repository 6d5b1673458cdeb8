/*
 * Draws the current tracking line from TrackViewModel as a polyline, starting from an empty list
 * until the LiveData emits, and asks MapViewModel to move the camera.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.track

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.Polyline
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun TrackLayer() {
    val trackViewModel = koinViewModel<TrackViewModel>()
    val mapViewModel = koinViewModel<MapViewModel>()

    val points = trackViewModel.points.observeAsState(emptyList())

    // Fit the camera to the current track whenever its points change
    LaunchedEffect(points.value) {
        // build() throws when no point was included, so an empty track leaves the camera alone.
        if (points.value.isNotEmpty()) {
            val bounds = LatLngBounds.Builder()
            points.value.forEach { bounds.include(it) }

            // The 50 is padding in pixels kept between the track's bounds and the map edges.
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds.build(), 50)

            mapViewModel.updateCamera(cameraUpdate)
        }
    }

    Polyline(
        points = points.value
    )
}
