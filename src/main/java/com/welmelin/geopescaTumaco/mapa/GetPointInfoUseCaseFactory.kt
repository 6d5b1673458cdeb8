/*
 * Builds a GetPointInfoUseCase for Koin, giving it the map repository resolved from the calling
 * scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetPointInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetPointInfoUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Resolution fails with a Koin error when no IMapRepository definition is available.
        val mapRepository = scope.get<IMapRepository>()
        return GetPointInfoUseCase(mapRepository)
    }
}
