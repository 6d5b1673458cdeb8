/*
 * Turns a flow of entity lists into a flow of Result values by collecting the source through a
 * collector that marks each list as a success.
 */
package com.welmelin.geopescaTumaco.mapa.data.repository

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrentGpkgPathsFlow(
    private val source: Flow<List<GpkgFileEntity>>
) : Flow<Result<List<GpkgFileEntity>>> {
    override suspend fun collect(collector: FlowCollector<Result<List<GpkgFileEntity>>>) {
        // Suspends until the source completes, and each list reaches the collector in the order
        // the source emits it.
        source.collect(GpkgPathsMapCollector(collector))
    }
}
