/*
 * Non-suspending wrapper that returns the map repository's getReferenceSites result unchanged,
 * adding no logic.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

class GetReferenceSitesUseCase(private val _mapRepository: IMapRepository) {
    operator fun invoke() = _mapRepository.getReferenceSites()
}
