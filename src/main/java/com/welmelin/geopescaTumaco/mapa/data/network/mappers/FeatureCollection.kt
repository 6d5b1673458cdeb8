/*
 * Holds a serializable feature collection response: its type, feature list, counts, timestamp and
 * a nullable crs.
 */
package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class FeatureCollection(
    val type: String,
    val features: List<Feature>,
    val totalFeatures: String,
    val numberReturned: Int,
    val timeStamp: String,
    val crs: String?,
)
