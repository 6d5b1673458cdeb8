/*
 * Builds a GetCurrentEspecieUseCase for Koin, wiring in the map repository resolved from the
 * calling scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetCurrentEspecieUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetCurrentEspecieUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Resolution fails with a Koin error if IMapRepository is not registered.
        val mapRepository = scope.get<IMapRepository>()
        return GetCurrentEspecieUseCase(mapRepository)
    }
}
