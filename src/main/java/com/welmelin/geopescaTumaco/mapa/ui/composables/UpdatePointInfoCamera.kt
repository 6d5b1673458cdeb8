/*
 * Logs the new center at debug level under the MyMapScreen tag, then stores it in the point info
 * view model as the current camera position.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo.PointInfoViewModel

private suspend inline fun updatePointInfoCamera(pointInfoViewModel: PointInfoViewModel, center: LatLng) {
    Log.d("MyMapScreen", "Center LatLng: $center")
    pointInfoViewModel.updateCurrentCameraPosition(center)
}
