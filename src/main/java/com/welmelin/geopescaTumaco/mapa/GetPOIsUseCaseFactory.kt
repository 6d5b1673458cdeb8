/*
 * Builds a GetPOIsUseCase for Koin, handing it the map repository resolved from the scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetPOIsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetPOIsUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // The lookup runs on each invocation, so every use case receives whatever instance Koin
        // yields.
        val mapRepository = scope.get<IMapRepository>()
        return GetPOIsUseCase(mapRepository)
    }
}
