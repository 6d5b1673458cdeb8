package com.welmelin.geopescaTumaco.core.network

import kotlinx.serialization.Serializable

/**
 * The server's reply envelope: result is null when the request failed, and message says why.
 */
@Serializable
data class ApiResponse<T>(
    val result: T?,
    val message: String,
    val error: Boolean
)
