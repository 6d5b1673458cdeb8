/*
 * Builds a StopTrackingUseCase for Koin, supplying the map repository resolved from the scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.StopTrackingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StopTrackingUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Koin fails at this lookup if IMapRepository is not registered in reach of this scope.
        val mapRepository = scope.get<IMapRepository>()
        return StopTrackingUseCase(mapRepository)
    }
}
