package com.welmelin.geopescaTumaco.mapa.data.repository

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import kotlin.Result
import kotlinx.coroutines.flow.FlowCollector

// Emite el error capturado como un Result fallido
internal suspend fun FlowCollector<Result<List<GpkgFileEntity>>>.emitCurrentGpkgPathsFailure(
    e: Throwable
) {
    // The error reaches collectors as an element instead of a thrown exception.
    emit(Result.failure(e))
}
