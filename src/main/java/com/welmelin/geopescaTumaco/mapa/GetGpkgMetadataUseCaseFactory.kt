/*
 * Builds a GetGpkgMetadataUseCase for Koin, injecting the map repository resolved from the given
 * scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetGpkgMetadataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetGpkgMetadataUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // An IMapRepository definition must be reachable from this scope, or Koin throws during
        // resolution.
        val mapRepository = scope.get<IMapRepository>()
        return GetGpkgMetadataUseCase(mapRepository)
    }
}
