/*
 * Logs the new center at debug level, then stores it in the report view model as the current
 * camera position.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.welmelin.geopescaTumaco.reporte.ui.ReportViewModel

private suspend inline fun updateReportCamera(reportViewModel: ReportViewModel, center: LatLng) {
    Log.d("MyMapScreen", "Center LatLng: $center")
    reportViewModel.updateCurrentCameraPosition(center)
}
