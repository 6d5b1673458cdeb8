/*
 * Declares the map feature's data contract: GeoPackage loading and download, moon and tide lists,
 * per-point layer values, track recording and upload, points of interest, species selection and
 * reference sites. Most methods wrap output in Result, and several return Flows that callers
 * collect.
 */
package com.welmelin.geopescaTumaco.mapa.domain.adapters

import com.welmelin.geopescaTumaco.auth.domain.model.User
import com.welmelin.geopescaTumaco.core.constants.Constants
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackWithPointsRelation
import com.welmelin.geopescaTumaco.mapa.domain.model.Especie
import com.welmelin.geopescaTumaco.mapa.domain.model.Marea
import com.welmelin.geopescaTumaco.mapa.domain.model.Moon
import com.welmelin.geopescaTumaco.mapa.domain.model.POI
import com.welmelin.geopescaTumaco.mapa.domain.model.SitioReferencia
import com.welmelin.geopescaTumaco.mapa.domain.model.TrackMethod
import java.io.UnsupportedEncodingException
import kotlinx.coroutines.flow.Flow
import mil.nga.geopackage.GeoPackage

interface IMapRepository {
    suspend fun getGpkgFile(path: String): Result<GeoPackage>

    suspend fun getMoonInfo(): Result<List<Moon>>

    suspend fun getMareasInfo(): Result<List<Marea>>

    /**
     * Callers must handle UnsupportedEncodingException as well as a failed Result; day is the
     * string today when omitted.
     */
    @Throws(UnsupportedEncodingException::class)
    suspend fun getPointInfo(layerName: String, lat: Double, lng: Double, day: String = "today"): Result<Double>

    /**
     * Takes a TrackMethod; the matching stopTrackLocation takes no arguments.
     */
    fun trackLocation(method: TrackMethod)

    fun stopTrackLocation()

    fun getCurrentTrackLine(): Flow<TrackWithPointsRelation?>

    fun getAllTracks(): Flow<List<TrackWithPointsRelation>>

    suspend fun deleteGpkgEntities(): Result<Constants.DELETED_ROW_STATUS>

    /**
     * Suspends, then yields a Flow, so Int results arrive while it is collected.
     */
    suspend fun uploadTracks(user: User): Flow<Result<Int>>

    /**
     * onProgress receives Float values during the download; the GeoPackage comes back inside the
     * Result.
     */
    suspend fun  downloadGpkgFile(url: String, fileName: String, onProgress: (Float) -> Unit): Result<GeoPackage>

    fun getPOIList(): Result<List<POI>>

    fun getCurrentGpkgPaths(): Flow<Result<List<GpkgFileEntity>>>

    fun getGpkgMetadata(name: String): Flow<Result<GpkgFileEntity?>>

    fun getAllEspecies(): Result<List<Especie>>

    fun setEspecie(especie: Especie)

    fun getSelectedEspecie(): Flow<Especie?>


    fun getReferenceSites(): Result<List<SitioReferencia>>
}
