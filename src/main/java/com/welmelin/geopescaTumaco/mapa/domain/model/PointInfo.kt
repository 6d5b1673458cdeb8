/*
 * Groups seven required Double fields describing a single point.
 */
package com.welmelin.geopescaTumaco.mapa.domain.model

data class PointInfo(
    val thetao: Double,
    val so: Double,
    val uo: Double,
    val vo: Double,
    val chlA: Double,
    val pp: Double,
    val nppv: Double
)
