/*
 * Builds a domain User by passing the response's iduser, then its name.
 */
package com.welmelin.geopescaTumaco.auth.data.network.mappers

import com.welmelin.geopescaTumaco.auth.domain.model.User

fun authResponseToUser(response: AuthResponse): User {
    return User(
        response.iduser,
        response.name
    )
}
