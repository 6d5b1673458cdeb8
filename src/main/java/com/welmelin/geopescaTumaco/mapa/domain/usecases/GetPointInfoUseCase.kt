/*
 * Fetches seven named values for one coordinate and day, making one repository call for each in
 * list order, and packs them into a PointInfo. The first failed fetch stops the loop, and the
 * whole result becomes a failure.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.model.PointInfo

class GetPointInfoUseCase(private val _mapRepository: IMapRepository) {
    /**
     * Order matters here: each index maps to one PointInfo field in the constructor below, so
     * reordering or adding entries needs matching changes there.
     */
    private val itemsInfo = listOf("thetao", "so", "uo", "vo", "chl_a", "pp", "nppv")
    suspend operator fun invoke(lat: Double, lng: Double, day: String): Result<PointInfo> = try {
        val values = itemsInfo.map { item ->
            _mapRepository.getPointInfo(item, lat, lng, day).fold(
                onSuccess = { it },
                onFailure = { throw Exception("Error al obtener el valor de $item") }
            )
        }
        Result.success(
            PointInfo(
                thetao = values[0],
                so = values[1],
                uo = values[2],
                vo = values[3],
                chlA = values[4],
                pp = values[5],
                nppv = values[6]
            )
        )
    } catch (e: Exception) {
        Result.failure(e)
    }
}
