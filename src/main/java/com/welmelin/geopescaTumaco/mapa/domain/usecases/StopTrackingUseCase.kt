/*
 * Wrapper that returns the map repository's stopTrackLocation result unchanged, adding no logic.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

class StopTrackingUseCase(private val _mapRepository: IMapRepository) {
    operator fun invoke() = _mapRepository.stopTrackLocation()
}
