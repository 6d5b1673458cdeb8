/*
 * Declares the Room database with four tables: GeoPackage files, track lines, track locations and
 * reports. It exposes one DAO per table, and Room generates the implementation at build time.
 */
package com.welmelin.geopescaTumaco.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.welmelin.geopescaTumaco.mapa.data.local.db.dao.GpkgFileDao
import com.welmelin.geopescaTumaco.mapa.data.local.db.dao.TrackLineDao
import com.welmelin.geopescaTumaco.mapa.data.local.db.dao.TrackLocationDao
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLineEntity
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLocationEntity
import com.welmelin.geopescaTumaco.reporte.data.local.db.dao.ReportDao
import com.welmelin.geopescaTumaco.reporte.data.local.db.entity.ReportEntity

/**
 * Schema version 1, with no exported schema file. On any version change with no migration, the
 * provider's destructive fallback drops the stored data.
 */
@Database(
  entities = [GpkgFileEntity::class, TrackLineEntity::class, TrackLocationEntity::class, ReportEntity::class],
  version = 1,
  exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
  abstract fun gpkgFileDao(): GpkgFileDao
  abstract fun trackLineDao(): TrackLineDao
  abstract fun trackLocationDao(): TrackLocationDao
  abstract fun reportDao(): ReportDao
}
