/*
 * Turns a flow of single entities into a flow of successful Result values by wrapping each one
 * during collection.
 */
package com.welmelin.geopescaTumaco.mapa.data.repository

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GpkgMetadataFlow(
    private val source: Flow<GpkgFileEntity>
) : Flow<Result<GpkgFileEntity>> {
    override suspend fun collect(collector: FlowCollector<Result<GpkgFileEntity>>) {
        // Each call to collect starts a new collection of the source.
        source.collect(GpkgMetadataMapCollector(collector))
    }
}
