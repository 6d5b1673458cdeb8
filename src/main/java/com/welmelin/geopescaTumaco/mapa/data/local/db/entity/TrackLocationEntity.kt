/*
 * Room table track_location, with one lat/lng point per row, tied to its parent track line through
 * lineId.
 */
package com.welmelin.geopescaTumaco.mapa.data.local.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting a track_line row or changing its id cascades to its points, so no point outlives its
 * line.
 */
@Entity(tableName = "track_location", foreignKeys = [ForeignKey(entity = TrackLineEntity::class, parentColumns = arrayOf("id"), childColumns = arrayOf("lineId"), onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE)])
data class TrackLocationEntity(@PrimaryKey(autoGenerate = true) val id: Int = 0, val lat: Double, val lng: Double, val lineId: Int)
