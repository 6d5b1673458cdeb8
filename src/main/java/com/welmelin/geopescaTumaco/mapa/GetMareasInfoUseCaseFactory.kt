/*
 * Builds a GetMareasInfoUseCase for Koin, supplying the map repository resolved from the scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetMareasInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetMareasInfoUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val mapRepository = scope.get<IMapRepository>()
        // The result is typed as Any, so callers must cast it to the use case type.
        return GetMareasInfoUseCase(mapRepository)
    }
}
