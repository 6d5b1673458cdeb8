/*
 * Maps a flow of camera positions to a flow of their target coordinates.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private fun Flow<CameraPosition>.mapTarget(): Flow<LatLng> =
    object : Flow<LatLng> {
        override suspend fun collect(collector: FlowCollector<LatLng>) {
            // Each collect starts the upstream again and wraps the downstream collector in
            // MapTargetCollector, which passes on each position's target.
            this@mapTarget.collect(MapTargetCollector(collector))
        }
    }
