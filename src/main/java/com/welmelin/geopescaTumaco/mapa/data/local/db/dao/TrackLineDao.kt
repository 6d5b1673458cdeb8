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
     * Newest track by date. Tracks with equal dates come back in no defined order.
     */
    @Query("SELECT * FROM table_track_line ORDER BY date DESC LIMIT 1")
    fun getLastTrack(): TrackLineEntity

    @Query("SELECT * FROM table_track_line ORDER BY date DESC")
    fun getAllTracks(): Flow<List<TrackWithPointsRelation>>

    /**
     * Nothing in this query touches the points of the deleted track.
     */
    @Query("DELETE FROM table_track_line WHERE id = :id")
    fun deleteOne(id: Int)

    @Query("DELETE FROM table_track_line")
    fun deleteAll()

    @Transaction
    @Query("SELECT * FROM table_track_line ORDER BY date DESC LIMIT 1")
    fun getLastTrackWithPoints(): Flow<TrackWithPointsRelation>

}
