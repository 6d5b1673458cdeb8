/*
 * Wraps a LatLng flow so that each collection hands the downstream collector to LatLngMapCollector
 * and then collects the source through it.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LatLngMapFlow(private val source: Flow<LatLng>) : Flow<LatLng> {
    override suspend fun collect(collector: FlowCollector<LatLng>) {
        source.collect(LatLngMapCollector(collector))
    }
}
