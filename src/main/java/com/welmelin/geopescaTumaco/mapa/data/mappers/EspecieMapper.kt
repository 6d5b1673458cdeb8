/*
 * Builds a domain Especie by keeping only the zpp key and the common name.
 */
package com.welmelin.geopescaTumaco.mapa.data.mappers

import com.welmelin.geopescaTumaco.mapa.domain.model.Especie

fun especieRawToEspecieModel(especieRaw: EspecieRaw): Especie {
    return Especie(
        zpp = especieRaw.gf_zpp,
        commonName = especieRaw.common_name
    )
}
