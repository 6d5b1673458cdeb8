/*
 * Contract the use cases call for login, logout and watching the current session; the data layer
 * supplies the implementation.
 */
package com.welmelin.geopescaTumaco.auth.domain.interfaceAdapters

import com.welmelin.geopescaTumaco.auth.domain.model.Session
import com.welmelin.geopescaTumaco.auth.domain.model.User
import kotlinx.coroutines.flow.Flow

interface IAuthRepository {
    suspend fun login(name: String, password: String): Result<User>
    suspend fun logout()
    suspend fun getUser(): Flow<Session>
}
