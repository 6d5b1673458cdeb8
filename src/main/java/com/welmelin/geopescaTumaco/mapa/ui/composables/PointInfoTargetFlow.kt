/*
 * Maps a flow of camera positions to a flow of their target coordinates for the point info screen.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private fun Flow<CameraPosition>.pointInfoTarget(): Flow<LatLng> =
    object : Flow<LatLng> {
        override suspend fun collect(collector: FlowCollector<LatLng>) {
            // Each collect starts the upstream again, and every emitted position goes through
            // PointInfoTargetCollector, which passes on only its target.
            this@pointInfoTarget.collect(
                PointInfoTargetCollector(
                    collector = collector
                )
            )
        }
    }
