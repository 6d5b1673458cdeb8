/*
 * Builds a GetReferenceSitesUseCase for Koin, injecting the map repository resolved from the given
 * scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetReferenceSitesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetReferenceSitesUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val mapRepository = scope.get<IMapRepository>()
        // A fresh use case is constructed per call, and any reuse is left to the Koin
        // registration.
        return GetReferenceSitesUseCase(mapRepository)
    }
}
