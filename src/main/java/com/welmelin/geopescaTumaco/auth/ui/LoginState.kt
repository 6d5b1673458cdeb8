/*
 * Steps of a login attempt, published through AuthViewModel's loginStatus.
 */
package com.welmelin.geopescaTumaco.auth.ui

enum class LoginState {
    PENDING, LOADING, SUCCESS, ERROR
}
