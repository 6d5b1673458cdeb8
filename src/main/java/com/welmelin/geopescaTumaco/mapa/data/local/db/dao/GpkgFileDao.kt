/*
 * Room access to the gpkg_file table: insert or replace an entry, watch all entries or one by name
 * as Flows, fetch one by id, and delete one or all rows.
 */
package com.welmelin.geopescaTumaco.mapa.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface GpkgFileDao {

    /**
     * REPLACE overwrites a row with a clashing key and returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addGpkgFile(gpkgFile: GpkgFileEntity): Long

    @Query("SELECT * FROM gpkg_file")
    fun getAllGpkgFiles(): Flow<List<GpkgFileEntity>>

    @Query("SELECT * FROM gpkg_file WHERE name = :name LIMIT 1")
    fun getGpkgFileByName(name: String): Flow<GpkgFileEntity?>

    @Query("SELECT * FROM gpkg_file WHERE id = :id LIMIT 1")
    fun getGpkgFileById(id: Long): GpkgFileEntity?

    @Delete
    fun deleteGpkgFile(gpkgFile: GpkgFileEntity)

    @Query("DELETE FROM gpkg_file")
    suspend fun deleteAllGpkgFiles(): Int
}
