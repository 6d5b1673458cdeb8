/*
 * Room row for the reports table; an id of 0 lets Room generate the key on insert, and uploaded
 * starts false.
 */
package com.welmelin.geopescaTumaco.reporte.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reports")
data class ReportEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val fkidtyperegister: Int,
    val fkiduser: Int,
    val description: String,
    val dateregister: Long,
    val lat: Double,
    val lng: Double,
    val uploaded: Boolean = false
)
