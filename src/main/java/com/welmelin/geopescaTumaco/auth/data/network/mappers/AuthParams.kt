/*
 * Request body for login, serialized to JSON with the keys user and password.
 */
package com.welmelin.geopescaTumaco.auth.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class AuthParams(
    val user: String,
    val password: String
)
