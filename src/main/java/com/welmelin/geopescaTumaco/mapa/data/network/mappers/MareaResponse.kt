/*
 * Serializable record whose time, level and label feed mareaResponseToMarea; the high and low
 * flags go unused there.
 */
package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class MareaResponse(
    val time: String,
    val level: Double,
    val high: Boolean,
    val low: Boolean,
    val label: String
)
