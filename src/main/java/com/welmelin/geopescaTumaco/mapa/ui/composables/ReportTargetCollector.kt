/*
 * Wraps a LatLng collector so camera positions emitted into it reach it as their target points.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.FlowCollector

class ReportTargetCollector<T>(
    private val collector: FlowCollector<LatLng>
): FlowCollector<T>{
    /**
     * The cast requires every value to be a CameraPosition, or emit throws.
     */
    override suspend fun emit(value: T) = collector.emit((value as CameraPosition).target)
}
