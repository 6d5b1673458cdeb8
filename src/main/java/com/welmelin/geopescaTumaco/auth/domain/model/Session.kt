/*
 * Session states: loading, none stored, a logged-in user, or an error message.
 */
package com.welmelin.geopescaTumaco.auth.domain.model

sealed class Session {
    object Loading : Session()
    object Empty : Session()
    data class Success(val user: User): Session()
    data class Error(val message: String): Session()
}
