/*
 * Builds a GetGpkgFileUseCase for Koin, passing it the map repository from the resolving scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetGpkgFileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetGpkgFileUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // The repository is looked up on every invocation instead of being cached in this factory.
        val mapRepository = scope.get<IMapRepository>()
        return GetGpkgFileUseCase(mapRepository)
    }
}
