/*
 * Builds a GetMoonInfoUseCase for Koin, passing it the map repository resolved from the requesting
 * scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetMoonInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetMoonInfoUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Koin throws here if IMapRepository has no definition in this scope.
        val mapRepository = scope.get<IMapRepository>()
        return GetMoonInfoUseCase(mapRepository)
    }
}
