/*
 * Invokable wrapper that returns the repository's session flow unchanged, so callers collect it to
 * follow login and logout.
 */
package com.welmelin.geopescaTumaco.auth.domain.usecases

import com.welmelin.geopescaTumaco.auth.domain.interfaceAdapters.IAuthRepository
import com.welmelin.geopescaTumaco.auth.domain.model.Session
import kotlinx.coroutines.flow.Flow

class GetSessionUseCase(
    private val _repository: IAuthRepository
){
    suspend operator fun invoke(): Flow<Session> {
        return _repository.getUser()
    }
}
