/*
 * Builds a SetEspecieUseCase for Koin, passing it the map repository resolved from the requesting
 * scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.SetEspecieUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SetEspecieUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // An IMapRepository definition must be reachable here, or Koin throws.
        val mapRepository = scope.get<IMapRepository>()
        return SetEspecieUseCase(mapRepository)
    }
}
