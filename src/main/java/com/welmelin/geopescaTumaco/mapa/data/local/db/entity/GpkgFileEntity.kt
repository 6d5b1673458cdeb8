package com.welmelin.geopescaTumaco.mapa.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key on insert.
 */
@Entity(tableName = "gpkg_file")
data class GpkgFileEntity(@PrimaryKey(autoGenerate = true) val id: Int = 0, val name: String, val path: String, val insertionTimestamp: Long)
