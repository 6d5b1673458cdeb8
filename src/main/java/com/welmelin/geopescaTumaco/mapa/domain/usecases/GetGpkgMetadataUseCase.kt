/*
 * Looks up one gpkg file entry by name. Each emission is a Result whose value may be null, so
 * collectors check for both failure and absence.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

import kotlin.Result

import kotlinx.coroutines.flow.Flow

/*
* Returns the available gpkg metadata from the local database.
* */
class GetGpkgMetadataUseCase(private val _mapRepository: IMapRepository) {
    operator fun invoke(name: String): Flow<Result<GpkgFileEntity?>> = _mapRepository.getGpkgMetadata(name)
}
