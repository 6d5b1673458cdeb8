/*
 * Models a serializable polyline as a type plus points, each a list of Doubles.
 */
package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class GeojsonPolyline(
    val type: String,
    val coordinates: List<List<Double>>,
)
