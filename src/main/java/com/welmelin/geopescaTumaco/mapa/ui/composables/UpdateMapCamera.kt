/*
 * Logs the new center at debug level, then stores it in the map view model as the current camera
 * position.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel

private suspend inline fun updateMapCamera(mapViewModel: MapViewModel, center: LatLng) {
    Log.d("MyMapScreen", "Center LatLng: $center")
    mapViewModel.updateCurrentCameraPosition(center)
}
