/*
 * Decodes the JSON key GRAY_INDEX into grayIndex; with no default, the key is required.
 */
package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Properties(
    @SerialName("GRAY_INDEX")
    val grayIndex: Double
)
