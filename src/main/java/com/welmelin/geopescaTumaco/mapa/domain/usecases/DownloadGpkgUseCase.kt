/*
 * Clears the stored gpkg entities, then downloads three gpkg files one after another. It reports
 * combined progress through the callback, and any thrown error is returned as a failed Result.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.core.constants.Constants
import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository

import kotlin.Result

class DownloadGpkgUseCase(private val _mapRepository: IMapRepository, private val deleteGpkgEntitiesUseCase: DeleteGpkgEntitiesUseCase) {

    var overallProgress: Float = Constants.INITIAL_DOWNLOAD_VALUE

    val filesToDownload = listOf(
        FileToDownload("today.gpkg", "zpp/tumaco_today.gpkg"),
        FileToDownload("tomorrow.gpkg", "zpp/tumaco_tomorrow.gpkg"),
        FileToDownload("after_tomorrow.gpkg", "zpp/tumaco_datomorrow.gpkg")
    )

    suspend operator fun invoke(onProgress: (Float) -> Unit ): Result<Float> {
        try {
            deleteGpkgEntitiesUseCase()
            // Each file covers a third of the range: progress is (index + fraction done) / 3, so
            // file 1 half done gives 1.5 / 3 = 0.5. getOrThrow stops at the first failed download.
            filesToDownload.forEachIndexed { i, it -> _mapRepository.downloadGpkgFile(it.url, it.name){overallProgress = (i + it / Constants.FINAL_DOWNLOAD_VALUE) / 3; onProgress(overallProgress)}.getOrThrow() }
            return Result.success(Constants.FINAL_DOWNLOAD_VALUE)
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
