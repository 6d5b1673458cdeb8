/*
 * Point of interest with id, name, integer category and lat/lng coordinates.
 */
package com.welmelin.geopescaTumaco.mapa.domain.model

data class POI(
    val id: Int,
    val name: String,
    val category: Int,
    val lat: Double,
    val lng: Double
)
