/*
 * Adapts a collector of Result values so it can receive plain entities; each emission suspends
 * until the downstream collector accepts the wrapped value.
 */
package com.welmelin.geopescaTumaco.mapa.data.repository

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import kotlin.Result
import kotlinx.coroutines.flow.FlowCollector

// Envuelve cada entidad recibida en un Result exitoso
class GpkgMetadataMapCollector(
    private val collector: FlowCollector<Result<GpkgFileEntity>>
) : FlowCollector<GpkgFileEntity> {
    override suspend fun emit(value: GpkgFileEntity) {
        collector.emit(Result.success(value))
    }
}
