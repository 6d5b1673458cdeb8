/*
 * Saves a successful network login to the local user store, deletes it on logout, and reads the
 * session back as a flow built from the stored id and name.
 */
package com.welmelin.geopescaTumaco.auth.data.repository

import com.welmelin.geopescaTumaco.auth.data.local.UserDataStore
import com.welmelin.geopescaTumaco.auth.data.network.AuthServiceImpl
import com.welmelin.geopescaTumaco.auth.domain.interfaceAdapters.IAuthRepository
import com.welmelin.geopescaTumaco.auth.domain.model.Session
import com.welmelin.geopescaTumaco.auth.domain.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class AuthRepositoryImpl(
    private val service: AuthServiceImpl,
    private val dataStore: UserDataStore
) : IAuthRepository {
    override suspend fun login(name: String, password: String): Result<User> {
        val response = service.login(name, password)
        // A failed result is returned as-is and leaves any stored session untouched.
        if (response.isSuccess) {
            dataStore.saveSession(response.getOrThrow())
        }

        return response
    }

    override suspend fun logout() {
        dataStore.deleteSession()
    }

    override suspend fun getUser(): Flow<Session> {
        // combine emits once both store flows have a value and again on every later change; a null
        // id or name yields Empty.
        return combine(
            dataStore.getIdUser,
            dataStore.getUserName
        ) { id, name ->
            if (id == null || name == null)
                Session.Empty
            else
                Session.Success(User(id, name))
        }
    }
}
