/*
 * Posts the name and password as JSON to the users/login endpoint through the client from
 * KtorClientProvider and returns the logged-in User inside a Result. The body is read as an
 * ApiResponse envelope, and its result field is mapped by authResponseToUser; a non-2xx status, a
 * missing result or any exception becomes Result.failure instead of being thrown.
 */
package com.welmelin.geopescaTumaco.auth.data.network

import com.welmelin.geopescaTumaco.auth.data.network.mappers.AuthParams
import com.welmelin.geopescaTumaco.auth.data.network.mappers.AuthResponse
import com.welmelin.geopescaTumaco.auth.data.network.mappers.authResponseToUser
import com.welmelin.geopescaTumaco.auth.domain.model.User
import com.welmelin.geopescaTumaco.core.network.ApiResponse
import com.welmelin.geopescaTumaco.core.network.KtorClientProvider
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

class AuthServiceImpl(private val ktorClientProvider: KtorClientProvider) {
    private val TAG = "AUTH_SERVICE"

    suspend fun login(name: String, password: String): Result<User> {
        return try {
            val response = ktorClientProvider.getDefaultClient().post("users/login") {
                contentType(ContentType.Application.Json)
                setBody(AuthParams(name, password))
            }

            if (response.status.isSuccess()) {
                val loginResponse: ApiResponse<AuthResponse> = response.body()
                // A 2xx reply may still hold a null result; the thrown error carries the server's
                // message and is caught below.
                val authResponse = loginResponse.result ?: throw Exception("Error de autenticación. " +
                        loginResponse.message)
                Result.success(authResponseToUser(authResponse))
            } else {
                Result.failure(Exception("Error de autenticación. " + response.status))
            }

        } catch (e: Exception) {
            Result.failure(e)
        }
    }


}
