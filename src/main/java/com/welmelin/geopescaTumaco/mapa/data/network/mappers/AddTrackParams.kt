/*
 * Serializable record pairing a user id with creation and geojson strings.
 */
package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class AddTrackParams(
    val iduser: Int,
    val creation: String,
    val geojson: String,
)
