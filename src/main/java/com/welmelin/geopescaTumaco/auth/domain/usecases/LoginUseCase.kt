/*
 * Forwards name and password to the repository and returns its Result unchanged; storing the
 * session is left to the repository.
 */
package com.welmelin.geopescaTumaco.auth.domain.usecases

import com.welmelin.geopescaTumaco.auth.domain.interfaceAdapters.IAuthRepository
import com.welmelin.geopescaTumaco.auth.domain.model.User

class LoginUseCase(
    private val _repository: IAuthRepository
){
    suspend operator fun invoke(name: String, password: String): Result<User> {
        return _repository.login(name, password)
    }
}
