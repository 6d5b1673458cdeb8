/*
 * Suspends on the repository to get a GeoPackage for the given path and returns that Result
 * unchanged.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

import kotlin.Result

import mil.nga.geopackage.GeoPackage

class GetGpkgFileUseCase(private val _mapRepository: IMapRepository) {

    suspend operator fun invoke(path: String): Result<GeoPackage> = _mapRepository.getGpkgFile(path)
}
