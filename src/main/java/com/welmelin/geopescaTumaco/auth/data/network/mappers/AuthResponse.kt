/*
 * Login payload read from the API envelope's result: the user id and name.
 */
package com.welmelin.geopescaTumaco.auth.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val iduser: Int,
    val name: String,
)
