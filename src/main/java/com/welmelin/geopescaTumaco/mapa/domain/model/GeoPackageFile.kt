/*
 * Names a GeoPackage file and its path; insertionTimestamp is optional, defaulting to null.
 */
package com.welmelin.geopescaTumaco.mapa.domain.model

data class GeoPackageFile(
    val name: String,
    val path: String,
    val insertionTimestamp: Long? = null
)
