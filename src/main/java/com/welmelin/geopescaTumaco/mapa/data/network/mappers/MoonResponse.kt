/*
 * Decoded moon record; every field, including phase_val and visible, stays a plain string.
 */
package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class MoonResponse(
    val day: String,
    val date: String,
    val phase: String,
    val description: String,
    val phase_val: String,
    val visible: String
)
