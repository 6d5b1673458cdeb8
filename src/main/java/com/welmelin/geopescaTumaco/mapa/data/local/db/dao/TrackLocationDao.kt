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

    /**
     * REPLACE overwrites a row with the same key; the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addTrackLocation(trackLocation: TrackLocationEntity) :Long

    @Query("SELECT * FROM table_track_location_entity;")
    fun getAllTrackLocation(): Flow<List<TrackLocationEntity>>

    /**
     * Returns null when no location has this id.
     */
    @Query("SELECT * FROM table_track_location_entity WHERE id = :id LIMIT 1")
    suspend fun getTrackLocationById(id: Long): TrackLocationEntity?

    @Delete
    fun deleteTrackLocation(trackLocation: TrackLocationEntity)

    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM table_track_location_entity;")
    suspend fun deleteAll(): Int
}
