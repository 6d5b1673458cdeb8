/*
 * Room access to recorded tracks in track_line, newest first by insertionTimestamp. getAllTracks
 * and getLastTrackWithPoints stream tracks joined with their points through
 * TrackWithPointsRelation and emit again when the queried tables change.
 */
package com.welmelin.geopescaTumaco.mapa.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLineEntity
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackWithPointsRelation
import kotlinx.coroutines.flow.Flow

@Dao
interface TrackLineDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addTrackLine(trackLine: TrackLineEntity): Long

    /**
     * Newest track by insertion time, or null when none is stored. Tracks with equal times come back in no defined order.
     */
    @Query("SELECT * FROM track_line ORDER BY insertionTimestamp DESC LIMIT 1")
    fun getLastTrack(): TrackLineEntity?

    @Query("SELECT * FROM track_line ORDER BY insertionTimestamp DESC")
    fun getAllTracks(): Flow<List<TrackWithPointsRelation>>

    @Query("DELETE FROM track_line WHERE id = :id")
    fun deleteOne(id: Int)

    @Query("DELETE FROM track_line")
    fun deleteAll()

    @Transaction
    @Query("SELECT * FROM track_line ORDER BY insertionTimestamp DESC LIMIT 1")
    fun getLastTrackWithPoints(): Flow<TrackWithPointsRelation>

}
