/*
 * Room access to the reports table: insert, read one row by id or watch all rows as a Flow, flag a
 * row uploaded, or delete it.
 */
package com.welmelin.geopescaTumaco.reporte.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welmelin.geopescaTumaco.reporte.data.local.db.entity.ReportEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ReportDao {

    /**
     * On a conflicting id the insert is skipped and Room returns -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addReport(report: ReportEntity): Long

    @Query("SELECT * from reports WHERE id = :id")
    suspend fun getReportById(id: Long): ReportEntity?

    @Query("SELECT * from reports")
    fun getAllReports(): Flow<List<ReportEntity>>

    @Query("UPDATE reports SET uploaded = 1 WHERE id = :id")
    suspend fun markReportUploaded(id: Int)

    @Delete
    suspend fun deleteReport(report: ReportEntity)
}
