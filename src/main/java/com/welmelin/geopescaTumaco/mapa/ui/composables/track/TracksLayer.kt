package com.welmelin.geopescaTumaco.mapa.ui.composables.track

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Polyline
import com.welmelin.geopescaTumaco.core.helpers.generateBrightRandomColor
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Draws each track held by MapViewModel as its own polyline, redrawn whenever trackList emits.
 */
@Composable
fun TracksLayer() {
    val mapViewModel = koinViewModel<MapViewModel>()
    val trackList by mapViewModel.trackList.collectAsState()

    if (trackList.isNotEmpty()) {
        // Each track gets its color from generateBrightRandomColor rather than a fixed one, picked
        // once per track and kept across recompositions.
        trackList.forEach { track ->
            Polyline(
                points = track.points.map { LatLng(it.lat, it.lng) },
                color = remember(track.trackLine.id) { generateBrightRandomColor() }
            )
        }
    }
}
