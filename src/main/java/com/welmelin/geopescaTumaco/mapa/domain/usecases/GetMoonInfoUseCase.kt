/*
 * Suspending wrapper that returns the map repository's getMoonInfo result unchanged, adding no
 * logic.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

class GetMoonInfoUseCase(private val _mapRepository: IMapRepository) {
    suspend operator fun invoke() = _mapRepository.getMoonInfo()
}
