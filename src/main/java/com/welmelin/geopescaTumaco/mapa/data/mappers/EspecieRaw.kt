package com.welmelin.geopescaTumaco.mapa.data.mappers

/**
 * Raw species record; gf_zpp becomes the model zpp when mapped.
 */
data class EspecieRaw(
    val gf_zpp: Int,
    val short_name: String,
    val common_name: String,
    val scientific_name: String,
    val url_icon: String
)
