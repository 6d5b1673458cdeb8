/*
 * Passes on the repository's selected-species Flow unchanged. The Especie it emits is nullable, so
 * collectors must handle null.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.model.Especie

import kotlinx.coroutines.flow.Flow

class GetCurrentEspecieUseCase(private val _mapRepository: IMapRepository) {

    operator fun invoke(): Flow<Especie?> = _mapRepository.getSelectedEspecie()
}
