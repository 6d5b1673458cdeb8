/*
 * Calls the repository's getAllEspecies directly and returns its result without suspending.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

class GetAllEspecies(private val _mapRepository: IMapRepository) {
    operator fun invoke() = _mapRepository.getAllEspecies()
}
