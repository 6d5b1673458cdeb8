/*
 * Builds a GetCurrentTrackingLineUseCase for Koin, passing it the map repository taken from the
 * requesting scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetCurrentTrackingLineUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetCurrentTrackingLineUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val mapRepository = scope.get<IMapRepository>()
        // Each call returns a new instance, and whether it is shared depends on how this factory
        // is registered.
        return GetCurrentTrackingLineUseCase(mapRepository)
    }
}
