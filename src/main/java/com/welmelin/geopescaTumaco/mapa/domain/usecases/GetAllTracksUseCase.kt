/*
 * Exposes the repository's Flow of every track with its points, so collectors receive each list it
 * emits.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackWithPointsRelation
import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

import kotlinx.coroutines.flow.Flow

class GetAllTracksUseCase(private val _mapRepository: IMapRepository) {
    operator fun invoke(): Flow<List<TrackWithPointsRelation>> = _mapRepository.getAllTracks()
}
