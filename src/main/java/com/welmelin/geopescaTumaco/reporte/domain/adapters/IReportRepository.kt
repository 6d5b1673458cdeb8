/*
 * Domain contract for report storage: reading gives a stream, while adding and uploading return
 * their outcome as Result values.
 */
package com.welmelin.geopescaTumaco.reporte.domain.adapters

import com.welmelin.geopescaTumaco.reporte.domain.models.Report
import kotlinx.coroutines.flow.Flow

interface IReportRepository {
    fun getReports(): Flow<List<Report>>

    suspend fun addReport(report: Report): Result<Report>

    suspend fun uploadReport(report: Report): Result<Boolean>

    suspend fun deleteReport(report: Report)
}
