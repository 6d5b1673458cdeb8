/*
 * Invokable wrapper that asks the repository to clear the stored session.
 */
package com.welmelin.geopescaTumaco.auth.domain.usecases

import com.welmelin.geopescaTumaco.auth.domain.interfaceAdapters.IAuthRepository

class LogoutUseCase(
    private val _repository: IAuthRepository
){
    suspend operator fun invoke(){
        _repository.logout()
    }
}
