/*
 * Non-suspending wrapper that returns the map repository's getPOIList result as is, adding no
 * logic.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

class GetPOIsUseCase(private val _mapRepository: IMapRepository) {
    operator fun invoke() = _mapRepository.getPOIList()
}
