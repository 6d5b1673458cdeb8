/*
 * Builds a DeleteGpkgEntitiesUseCase for Koin, handing it the map repository resolved from the
 * requesting scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.DeleteGpkgEntitiesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeleteGpkgEntitiesUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Koin fails here if no IMapRepository definition is reachable from this scope.
        val mapRepository = scope.get<IMapRepository>()
        return DeleteGpkgEntitiesUseCase(mapRepository)
    }
}
