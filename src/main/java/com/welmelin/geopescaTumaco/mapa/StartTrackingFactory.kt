/*
 * Builds a StartTracking instance for Koin, handing it the map repository from the resolving
 * scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.StartTracking
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StartTrackingFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // The repository comes from Koin on each invocation, and a missing definition throws.
        val mapRepository = scope.get<IMapRepository>()
        return StartTracking(mapRepository)
    }
}
