/*
 * Serializable reply carrying a boolean error flag and a message string.
 */
package com.welmelin.geopescaTumaco.reporte.data.network.mappers

import kotlinx.serialization.Serializable

@Serializable
data class SaveReportResponse(
    val error: Boolean,
    val message: String
)
