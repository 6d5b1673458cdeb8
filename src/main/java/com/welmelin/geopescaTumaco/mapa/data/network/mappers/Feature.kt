/*
 * Serializable feature record: its geometry may be null, but its properties may not.
 */
package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class Feature(
    val type: String,
    val id: String,
    val geometry: Geometry?,
    val properties: Properties
)
