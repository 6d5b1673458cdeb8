/*
 * Value holding an integer zpp and a commonName, compared on both.
 */
package com.welmelin.geopescaTumaco.mapa.domain.model

data class Especie(
    val zpp: Int,
    val commonName: String
)
