/*
 * Room read model pairing one track line with every track_location row whose lineId matches that
 * line's id.
 */
package com.welmelin.geopescaTumaco.mapa.data.local.db.entity

import androidx.room.Embedded
import androidx.room.Relation

data class TrackWithPointsRelation(@Embedded val trackLine: TrackLineEntity, @Relation(parentColumn = "id", entityColumn = "lineId") val points: List<TrackLocationEntity>)
