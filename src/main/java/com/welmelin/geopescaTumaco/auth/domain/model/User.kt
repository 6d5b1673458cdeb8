/*
 * Identity of a logged-in user: a numeric id and a name, compared by value.
 */
package com.welmelin.geopescaTumaco.auth.domain.model

data class User(
    val iduser: Int,
    val name: String
)
