/*
 * Room access to single track points in track_location: insert or replace a point, watch the whole
 * table as a Flow, look one up by id, and delete one or all rows.
 */
package com.welmelin.geopescaTumaco.mapa.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLocationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TrackLocationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addTrackLocation(trackLocation: TrackLocationEntity) :Long

    @Query("SELECT * FROM track_location;")
    fun getAllTrackLocation(): Flow<List<TrackLocationEntity>>

    @Query("SELECT * FROM track_location WHERE id = :id LIMIT 1")
    suspend fun getTrackLocationById(id: Long): TrackLocationEntity?

    @Delete
    fun deleteTrackLocation(trackLocation: TrackLocationEntity)

    /**
     * Returns how many rows were removed, 0 when the table was already empty.
     */
    @Query("DELETE FROM track_location;")
    suspend fun deleteAll(): Int
}
