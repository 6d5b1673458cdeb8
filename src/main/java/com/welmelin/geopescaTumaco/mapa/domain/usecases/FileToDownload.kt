package com.welmelin.geopescaTumaco.mapa.domain.usecases

/**
 * A local file name and the remote path it is downloaded from.
 */
data class FileToDownload(
    val name: String,
    val url: String
)
