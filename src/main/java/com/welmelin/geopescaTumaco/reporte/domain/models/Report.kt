/*
 * Domain report for a new report: id defaults to null and uploaded to false.
 */
package com.welmelin.geopescaTumaco.reporte.domain.models

data class Report(
    val id: Int? = null,
    val description: String,
    val fkidtyperegister: Int,
    val fkiduser: Int,
    val dateregister: Long,
    val lat: Double,
    val lng: Double,
    val uploaded: Boolean = false
)
