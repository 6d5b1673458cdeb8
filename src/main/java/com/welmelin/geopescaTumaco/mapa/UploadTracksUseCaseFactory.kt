/*
 * Builds an UploadTracksUseCase for Koin from the map repository and the auth repository, both
 * resolved from the same scope.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.auth.domain.interfaceAdapters.IAuthRepository
import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.UploadTracksUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UploadTracksUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val mapRepository = scope.get<IMapRepository>()
        // The auth repository comes from the auth module's adapters, so its definition must also
        // be loaded into Koin, or resolution fails here.
        val authRepository = scope.get<IAuthRepository>()
        return UploadTracksUseCase(mapRepository, authRepository)
    }
}
