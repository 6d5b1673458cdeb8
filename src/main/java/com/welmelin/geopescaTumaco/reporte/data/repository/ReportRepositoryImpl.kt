/*
 * Stores reports in the local database and sends them to the server through the report service.
 * Reads convert each stored entity to a domain report, and an added report is read back so the
 * caller gets the stored copy. An upload marks the row only after the service succeeds.
 */
package com.welmelin.geopescaTumaco.reporte.data.repository

import android.content.Context
import com.welmelin.geopescaTumaco.core.db.AppDatabase
import com.welmelin.geopescaTumaco.reporte.data.local.db.mappers.toReport
import com.welmelin.geopescaTumaco.reporte.data.local.db.mappers.toReportEntity
import com.welmelin.geopescaTumaco.reporte.data.network.ReportServiceImpl
import com.welmelin.geopescaTumaco.reporte.data.network.mappers.reportToReportParams
import com.welmelin.geopescaTumaco.reporte.domain.adapters.IReportRepository
import com.welmelin.geopescaTumaco.reporte.domain.models.Report
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ReportRepositoryImpl(
    private val _reportService: ReportServiceImpl,
    private val _database: AppDatabase,
    private val _context: Context
) : IReportRepository {
    /**
     * Each list the DAO emits is converted entity by entity, so callers only ever receive domain
     * reports.
     */
    override fun getReports(): Flow<List<Report>> {
        return _database.reportDao().getAllReports().map {
            it.map { entityReport ->
                entityReport.toReport()
            }
        }
    }

    override suspend fun addReport(report: Report): Result<Report> {
        return try {
            val newId = _database.reportDao().addReport(report.toReportEntity())
            // The row is read back by the id the insert returned, so the result carries that id. A
            // missing row makes !! throw, and the catch returns that as a failure like any insert
            // error.
            val newReport = _database.reportDao().getReportById(newId)
            return Result.success(newReport!!.toReport())
        }catch (e: Exception){
            Result.failure<Report>(e)
        }
    }

    /**
     * The report is marked uploaded only when the server accepts it; a failed send leaves it as it
     * was.
     */
    override suspend fun uploadReport(report: Report): Result<Boolean> {
        // The report must already have a stored id. A null id throws here instead of becoming a
        // failed Result.
        return _reportService.saveReport(reportToReportParams(report)).onSuccess {
            _database.reportDao().markReportUploaded(report.id!!)
        }
    }

    override suspend fun deleteReport(report: Report) {
        // The entity carries the stored id, the key Room deletes by.
        _database.reportDao().deleteReport(report.toReportEntity().copy(id = report.id!!))
    }
}
