/*
 * Holds a raw point of interest before it is mapped.
 */
package com.welmelin.geopescaTumaco.mapa.data.mappers

/**
 * coordinates needs at least two entries: longitude, then latitude.
 */
data class POIRaw(
    val id: Int,
    val name_site: String,
    val categoria: Int,
    val coordinates: Array<Double>
)
