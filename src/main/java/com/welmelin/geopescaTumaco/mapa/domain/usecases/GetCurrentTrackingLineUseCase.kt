/*
 * Passes on the repository's Flow for the current track line with its points. Its values are
 * nullable, so collectors must handle null.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackWithPointsRelation
import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

import kotlinx.coroutines.flow.Flow

class GetCurrentTrackingLineUseCase(private val _mapRepository: IMapRepository) {

    operator fun invoke(): Flow<TrackWithPointsRelation?> =  _mapRepository.getCurrentTrackLine()
}
