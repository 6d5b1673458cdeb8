/*
 * JSON request body for saving a report; the date travels as a string.
 */
package com.welmelin.geopescaTumaco.reporte.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class ReportParams(
    val fkidtyperegister: Int,
    val fkiduser: Int,
    val description: String,
    val dateregister: String,
    val lat: Double,
    val lng: Double,
)
