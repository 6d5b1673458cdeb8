/*
 * Serializable record holding two integer ids, a description, a date kept as an unparsed string,
 * and lat/lng doubles.
 */
package com.welmelin.geopescaTumaco.reporte.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class ReportResponse (
    val fkidtyperegister : Int,
    val fkiduser : Int,
    val description : String,
    val dateregister : String,
    val lat : Double,
    val lng : Double
)
