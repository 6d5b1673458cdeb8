/*
 * Builds a cold Flow that runs each time it is collected. It reads the first session value from
 * the auth repository, and only when that value is a Session.Success does it re-emit everything
 * the map repository's uploadTracks flow yields for that user.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.auth.domain.interfaceAdapters.IAuthRepository
import com.welmelin.geopescaTumaco.auth.domain.model.Session
import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class UploadTracksUseCase(private val _mapRepository: IMapRepository, private val _authRepository: IAuthRepository) {

    operator fun invoke(): Flow<Result<Int>> = flow {
        try {
            val sessionState = _authRepository.getUser().firstOrNull()

            val user = when (sessionState) {
                is Session.Success -> sessionState.user // Extrae el user si está logueado
                else -> throw IllegalStateException("Usuario no identificado")
            }
            emitAll(_mapRepository.uploadTracks(user))
        } catch (e: Exception) {
            // A null or non-success session ends up here as a single failure item rather than a
            // thrown exception.
            emit(Result.failure(e))
        }
    }

}
