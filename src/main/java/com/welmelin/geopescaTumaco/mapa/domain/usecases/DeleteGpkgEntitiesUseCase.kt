/*
 * Deletes the stored gpkg entities through the repository and passes back its Result, which
 * carries a deleted-row status.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.core.constants.Constants
import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

import kotlin.Result

class DeleteGpkgEntitiesUseCase(
    private val repository: IMapRepository
) {
    suspend operator fun invoke(): Result<Constants.DELETED_ROW_STATUS> = repository.deleteGpkgEntities()
}
