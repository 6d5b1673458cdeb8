package com.welmelin.geopescaTumaco.mapa.ui.composables

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a copy of each position it receives, as copyMapCenter builds it.
 */
class LatLngMapCollector(
    private val collector: FlowCollector<LatLng>
) : FlowCollector<LatLng> {
    override suspend fun emit(value: LatLng) =
        collector.emit(LatLng(value.latitude, value.longitude))
}
