/*
 * Lets a collector of Result lists receive plain lists, so each list, including an empty one,
 * reaches downstream as a success in the original order.
 */
package com.welmelin.geopescaTumaco.mapa.data.repository

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import kotlin.Result
import kotlinx.coroutines.flow.FlowCollector

// Envuelve cada lista recibida en un Result exitoso
class GpkgPathsMapCollector(
    private val collector: FlowCollector<Result<List<GpkgFileEntity>>>
) : FlowCollector<List<GpkgFileEntity>> {
    override suspend fun emit(value: List<GpkgFileEntity>) {
        collector.emit(Result.success(value))
    }
}
