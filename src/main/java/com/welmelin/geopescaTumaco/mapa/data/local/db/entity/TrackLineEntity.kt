package com.welmelin.geopescaTumaco.mapa.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Deleting or re-keying a line cascades to its track_location points.
 */
@Entity(tableName = "track_line")
data class TrackLineEntity(@PrimaryKey(autoGenerate = true) val id: Int = 0, val insertionTimestamp: Long)
