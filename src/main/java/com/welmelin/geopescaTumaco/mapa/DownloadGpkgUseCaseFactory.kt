/*
 * Builds a DownloadGpkgUseCase for Koin from two dependencies resolved in the same scope, the map
 * repository and the delete use case.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.DeleteGpkgEntitiesUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.DownloadGpkgUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DownloadGpkgUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val mapRepository = scope.get<IMapRepository>()
        // The delete use case is itself resolved through Koin, so a definition for it must be
        // available in this scope or resolution fails here.
        val deleteGpkgEntitiesUseCase = scope.get<DeleteGpkgEntitiesUseCase>()
        return DownloadGpkgUseCase(mapRepository, deleteGpkgEntitiesUseCase)
    }
}
