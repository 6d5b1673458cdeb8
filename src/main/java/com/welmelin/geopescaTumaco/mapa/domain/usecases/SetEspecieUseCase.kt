/*
 * Passes the chosen Especie to the map repository's setEspecie and returns whatever that call
 * returns.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.model.Especie

class SetEspecieUseCase(private val _mapRepository: IMapRepository) {
    operator fun invoke(especie: Especie) = _mapRepository.setEspecie(especie)
}
