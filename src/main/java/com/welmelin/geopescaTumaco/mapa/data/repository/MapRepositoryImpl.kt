package com.welmelin.geopescaTumaco.mapa.data.repository

import android.content.Context
import android.util.Log
import com.google.android.gms.location.LocationResult
import com.google.gson.Gson
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.auth.domain.model.User
import com.welmelin.geopescaTumaco.core.constants.Constants
import com.welmelin.geopescaTumaco.core.db.AppDatabase
import com.welmelin.geopescaTumaco.core.mappers.timestampToAAAAMMDD
import com.welmelin.geopescaTumaco.mapa.data.local.dataStore.MapDataStore
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLineEntity
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLocationEntity
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackWithPointsRelation
import com.welmelin.geopescaTumaco.mapa.data.local.platform.LocationManagerImpl
import com.welmelin.geopescaTumaco.mapa.data.local.storage.MapStorageManager
import com.welmelin.geopescaTumaco.mapa.data.mappers.EspecieRaw
import com.welmelin.geopescaTumaco.mapa.data.mappers.POIRaw
import com.welmelin.geopescaTumaco.mapa.data.mappers.entityToGpkgFile
import com.welmelin.geopescaTumaco.mapa.data.mappers.especieRawToEspecieModel
import com.welmelin.geopescaTumaco.mapa.data.mappers.gpkgFileToEntity
import com.welmelin.geopescaTumaco.mapa.data.mappers.locationToTrackLocationEntity
import com.welmelin.geopescaTumaco.mapa.data.mappers.poiRawToPoiModel
import com.welmelin.geopescaTumaco.mapa.data.network.MapServiceImpl
import com.welmelin.geopescaTumaco.mapa.data.network.mappers.AddTrackParams
import com.welmelin.geopescaTumaco.mapa.data.network.mappers.MareaResponse
import com.welmelin.geopescaTumaco.mapa.data.network.mappers.MoonResponse
import com.welmelin.geopescaTumaco.mapa.data.network.mappers.mareaResponseToMarea
import com.welmelin.geopescaTumaco.mapa.data.network.mappers.moonResponseToMoon
import com.welmelin.geopescaTumaco.mapa.data.network.mappers.trackWithPointsRelationToGeojson
import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.model.Especie
import com.welmelin.geopescaTumaco.mapa.domain.model.GeoPackageFile
import com.welmelin.geopescaTumaco.mapa.domain.model.Marea
import com.welmelin.geopescaTumaco.mapa.domain.model.Moon
import com.welmelin.geopescaTumaco.mapa.domain.model.POI
import com.welmelin.geopescaTumaco.mapa.domain.model.SitioReferencia
import com.welmelin.geopescaTumaco.mapa.domain.model.TrackMethod
import io.ktor.client.call.body
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import mil.nga.geopackage.GeoPackage
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

/**
 * Repositorio principal de la funcionalidad de mapas en Geopesca Tumaco.
 *
 * Coordina todas las operaciones relacionadas con mapas: descarga y lectura de paquetes GeoPackage,
 * seguimiento de trayectos GPS en segundo plano, persistencia local en Room/DataStore, y subida de
 * datos al servidor remoto. Actúa como capa de datos entre la UI y las fuentes de información
 * (red, almacenamiento local y GPS).
 *
 * @property _mapService Servicio de red para comunicación con el backend de mapas.
 * @property _storage Gestor de almacenamiento para archivos GeoPackage.
 * @property _database Base de datos Room con entidades GPKG y tracks.
 * @property _locationManager Gestor de ubicación GPS para registro de trayectos.
 * @property _mapDataStore Almacenamiento local de la especie seleccionada.
 * @property _context Contexto de aplicación para acceder a recursos raw.
 */
class MapRepositoryImpl(
    private val _mapService: MapServiceImpl,
    private val _storage: MapStorageManager,
    private val _database: AppDatabase,
    private val _locationManager: LocationManagerImpl,
    private val _mapDataStore: MapDataStore,
    private val _context: Context
) : IMapRepository {

    /** Scope de corrutinas vinculado a la vida útil del repositorio. */
    private val _scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Descarga un archivo GeoPackage desde una URL remota y lo persiste localmente.
     * Reporta progreso a través del callback y registra el archivo en la base de datos.
     *
     * @param url URL remota del paquete GeoPackage a descargar.
     * @param fileName Nombre del archivo en destino local.
     * @param onProgress Callback con el progreso de la descarga.
     * @return GeoPackage abierto, o error de descarga.
     */
    override suspend fun downloadGpkgFile(
        url: String,
        fileName: String,
        onProgress: (Float) -> Unit
    ): Result<GeoPackage> {
        return runCatching {
            // Each step depends on the previous one, and getOrThrow stops the chain at the first
            // failure. A failed download never writes a file, and a failed write is never
            // registered.
            val byteChannel = _mapService.downloadGpkgFile(url, onProgress).getOrThrow()
            val file = _storage.writeGpkgFile(fileName, byteChannel).getOrThrow()
            val result = _addFileToDatabase(file).getOrThrow()
            // Reopens the package from the path stored in the database, so the returned GeoPackage
            // matches the registered record.
            getGpkgFile(result.path).getOrThrow()
        }
    }

    /**
     * Abre un archivo GeoPackage existente desde el almacenamiento local.
     *
     * @param path Ruta del archivo GeoPackage.
     * @return GeoPackage abierto, o error de lectura.
     */
    override suspend fun getGpkgFile(path: String): Result<GeoPackage> {
        return withContext(Dispatchers.IO) {
            _storage.readGpkgFile(path)
        }
    }

    /**
     * Obtiene todas las rutas de archivos GeoPackage registradas en la base de datos.
     *
     * @return Flow con la lista de archivos GPKG o error de lectura.
     */
    override fun getCurrentGpkgPaths(): Flow<Result<List<GpkgFileEntity>>> {
        return _database.gpkgFileDao().getAllGpkgFiles()
            .map { Result.success(it) }
            .catch { emit(Result.failure(it)) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Obtiene los metadatos de un archivo GeoPackage específico por su nombre.
     *
     * @param name Nombre del archivo GPKG a consultar.
     * @return Flow con la entidad del archivo o error de lectura.
     */
    override fun getGpkgMetadata(name: String): Flow<Result<GpkgFileEntity?>> {
        return _database.gpkgFileDao().getGpkgFileByName(name)
            .map { Result.success(it) }
            .catch { emit(Result.failure(it)) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Elimina todos los registros de archivos GeoPackage de la base de datos.
     *
     * @return Resultado con el estado de eliminación (borrado o no borrado) o error.
     */
    override suspend fun deleteGpkgEntities(): Result<Constants.DELETED_ROW_STATUS> {
        return try {
            withContext(Dispatchers.IO) {
                // The DAO returns the number of deleted rows. Zero rows is still a success,
                // reported as NOT_DELETED.
                val isDeleted = _database.gpkgFileDao().deleteAllGpkgFiles() > 0
                if(isDeleted) {
                    return@withContext Result.success(Constants.DELETED_ROW_STATUS.DELETED)
                } else {
                    return@withContext Result.success(Constants.DELETED_ROW_STATUS.NOT_DELETED)
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Registra un archivo GeoPackage descargado en la base de datos Room.
     *
     * @param file Metadatos del archivo GeoPackage a persistir.
     * @return Metadatos del archivo con el ID asignado por la base de datos.
     */
    private suspend fun _addFileToDatabase(
        file: GeoPackageFile
    ): Result<GeoPackageFile> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val idGpkgFile = _database.gpkgFileDao().addGpkgFile(gpkgFileToEntity(file))
                val gpkgFileEntity = _database.gpkgFileDao().getGpkgFileById(idGpkgFile)
                gpkgFileEntity?.let { entityToGpkgFile(it) }
            }.mapCatching {
                // Turns a missing row after the insert into a failure, so callers never get a null
                // file.
                it ?: throw Exception("No se encontró el archivo después de insertarlo")
            }.onFailure { throwable ->
                throw Exception(
                    "Error al crear el registro del archivo en la base de datos",
                    throwable
                )
            }
        }
    }

    /**
     * Inicia el seguimiento GPS del trayecto del usuario con el método seleccionado.
     *
     * @param method Método de rastreo.
     */
    override fun trackLocation(method: TrackMethod) {
        _scope.launch {
            // Starts on the repository scope and returns at once, so tracking keeps running after
            // the caller's own scope ends.
            trackLocationTask(method)
        }
    }

    private suspend fun trackLocationTask(method: TrackMethod) {
        // Other methods do nothing. The line must exist before updates start, since stored points
        // attach to the last line.
        if (method == TrackMethod.NEW_TRACK_LINE) {
            createAndReturnNewTrackLine()
            _locationManager.setCallbackLocationRequest(trackingCallback())
            _locationManager.trackLocation()
        }
    }

    /**
     * Crea una nueva línea de trazado en Room y retorna la entidad resultante.
     *
     * @return Entidad de la línea de trazado recién creada o error si falla la persistencia.
     */
    private suspend fun createAndReturnNewTrackLine(): Result<TrackLineEntity> {
        return try {
            val newTrackLine = TrackLineEntity(
                0,
                System.currentTimeMillis()
            )
            // Reads back the newest track instead of using an insert id. This only returns the new
            // line while no other insert happens in between.
            _database.trackLineDao().addTrackLine(newTrackLine)
            // A null result means no track exists at all, so it is reported as a failure, not an
            // exception.
            _database.trackLineDao().getLastTrack().let {
                if (it != null) {
                    Result.success(it)
                } else {
                    Result.failure(Exception("No se ha creado la línea"))
                }
            }
        } catch (error: Exception) {
            Result.failure(
                Exception(
                    "Error al crear la línea de trazado",
                    error
                )
            )
        }
    }

    /**
     * Construye el callback de seguimiento GPS que se ejecuta por cada actualización de ubicación.
     *
     * @return Función que agrega el punto GPS recibido a la línea de trazado activa.
     */
    internal fun trackingCallback(): (LocationResult) -> Job = { locationResult ->
        _scope.launch {
            // Each location update runs in its own coroutine. Because the scope uses a
            // SupervisorJob, one failed update does not cancel the others or later tracking.
            trackingCallbackTask(locationResult)
        }
    }

    private suspend fun trackingCallbackTask(locationResult: LocationResult) {
        val location = locationResult.lastLocation
        // A result with no last location is skipped.
        location?.let {
            try {
                // Se obtiene el último trackline almacenado en la base de datos
                _database.trackLineDao().getLastTrack()?.let { trackline ->
                    // Se mapea la ubicación de tipo "Location" junto con el id de la linea (trackline.id)
                    val trackLocation: TrackLocationEntity = locationToTrackLocationEntity(it, trackline.id)
                    // The point goes to the most recent track line. With no line stored, it is
                    // dropped.
                    _database.trackLocationDao().addTrackLocation(trackLocation = trackLocation)
                }
            } catch (e: Exception) {
                // A failed write is only logged, so later updates keep being stored.
                Log.e("TRACKING_ERROR", "Error al almacenar las coordenadas de la ruta")
            }
        }
    }

    /**
     * Flow reactivo que emite el trayecto actual con todos sus puntos GPS registrados.
     */
    override fun getCurrentTrackLine(): Flow<TrackWithPointsRelation> {
        // Emits again whenever the last track or its points change, so the map follows the active
        // line.
        return _database.trackLineDao().getLastTrackWithPoints()
            .flowOn(Dispatchers.IO)
    }

    /**
     * Detiene las actualizaciones de ubicación GPS.
     */
    override fun stopTrackLocation() {
        // Only stops location updates. The current track line and its points stay in Room.
        _locationManager.stopLocationUpdates()
    }

    /**
     * Flow reactivo que emite la lista de todos los trayectos guardados en Room.
     */
    override fun getAllTracks(): Flow<List<TrackWithPointsRelation>> {
        return _database.trackLineDao().getAllTracks()
    }

    /**
     * Sube todos los trayectos locales al servidor remoto.
     * Emite el progreso porcentual por cada trayecto subido.
     */
    override suspend fun uploadTracks(user: User): Flow<Result<Int>> = flow {
        try {
            // Only takes the first list the DAO emits. The "no tracks" error fires when the flow
            // ends without emitting or the list is empty.
            getAllTracks().firstOrNull()?.takeIf { it.isNotEmpty() }?.let { tracks ->
                val totalItems = tracks.size
                var itemsProcessed = 0

                tracks.forEach { track ->
                    val geojson = trackWithPointsRelationToGeojson(track)
                    val creationDate = timestampToAAAAMMDD(track.trackLine.insertionTimestamp)
                    val addTrackParams = AddTrackParams(
                        user.iduser,
                        creationDate,
                        geojson
                    )
                    val response = _mapService.uploadTrack(addTrackParams)
                    // Only an exact 200 counts as uploaded, while the tide and moon calls accept
                    // any 2xx. Any other status throws, which stops the loop, so later tracks are
                    // not sent and the flow emits a single failure.
                    if (response.status == HttpStatusCode.OK) {
                        itemsProcessed++
                        // The share sent so far; it reaches 100 only after the last track.
                        val progress = (itemsProcessed * 100) / totalItems
                        emit(Result.success(progress))
                    } else {
                        throw IllegalStateException(
                            "Error al públicar el track No ${track.trackLine.id}"
                        )
                    }
                }
            } ?: throw IllegalStateException(
                "No hay tracks por públicar"
            )
        } catch (e: Exception) {
            // Every exception from the loop, including non-200 statuses, becomes one failure
            // emission instead of escaping the flow.
            emit(Result.failure(e))
        }
    }

    /**
     * Almacena la especie de interés seleccionada por el usuario en DataStore.
     *
     * @param especie Especie marina a marcar como objetivo de búsqueda.
     */
    override fun setEspecie(especie: Especie) {
        _scope.launch {
            // Fire and forget: the caller cannot wait for the write or see whether it failed.
            _mapDataStore.setEspecie(especie)
        }
    }

    /**
     * Flow reactivo que emite la especie actualmente seleccionada por el usuario.
     */
    override fun getSelectedEspecie(): Flow<Especie?> {
        return _mapDataStore.getEspecie
    }

    /**
     * Carga la lista de especies marinas desde el archivo raw JSON de la aplicación.
     *
     * @return Lista de todas las especies disponibles o error de lectura.
     */
    override fun getAllEspecies(): Result<List<Especie>> {
        return try {
            val inputStream = _context.resources.openRawResource(R.raw.especies_zpp)
            val reader = InputStreamReader(inputStream)
            val gson = Gson()
            // Any parse or resource error is caught below and returned as a failure. Nothing is
            // thrown to the caller.
            val especies = gson.fromJson(reader, Array<EspecieRaw>::class.java).toList()
            reader.close()
            Result.success(especies.map { especieRawToEspecieModel(it) })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Carga la lista de sitios de referencia (POIs) desde el archivo raw JSON.
     *
     * @return Lista de todos los puntos de interés disponibles o error de lectura.
     */
    override fun getPOIList(): Result<List<POI>> = try {
        // Reads the same raw file as getReferenceSites, but parses it as POIRaw and maps it to the
        // domain model.
        val inputStream = _context.resources.openRawResource(R.raw.sitios_referencia)
        val reader = InputStreamReader(inputStream)
        val pois = Gson().fromJson(reader, Array<POIRaw>::class.java).toList()
        reader.close()
        Result.success(pois.map { poiRawToPoiModel(it) })
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Consulta el valor de una capa en un punto geográfico y día dados.
     * Delega la llamada al servicio de mapas.
     *
     * @param layerName Nombre de la capa a consultar.
     * @param lat Latitud del punto de consulta.
     * @param lng Longitud del punto de consulta.
     * @param day Día de consulta.
     * @return Valor como double o error si la consulta falla.
     */
    @Throws(UnsupportedEncodingException::class)
    override suspend fun getPointInfo(
        layerName: String,
        lat: Double,
        lng: Double,
        day: String
    ): Result<Double> {
        // Returns the service result unchanged. Errors arrive as a failed Result from the service.
        return _mapService.getPointInfo(layerName, lat, lng, day)
    }

    /**
     * Carga la lista de sitios de referencia desde el archivo raw JSON de la aplicación.
     *
     * @return Lista de sitios de referencia o error si la lectura del archivo falla.
     */
    override fun getReferenceSites(): Result<List<SitioReferencia>> {
        return try {
            val inputStream = _context.resources.openRawResource(R.raw.sitios_referencia)
            val reader = InputStreamReader(inputStream)
            val gson = Gson()
            // Deserializes straight into SitioReferencia without a mapper, so the JSON fields must
            // match that class.
            val referenceSites = gson.fromJson(reader, Array<SitioReferencia>::class.java).toList()
            reader.close()
            Result.success(referenceSites)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Consulta la información de mareas disponible en el backend remoto.
     * Mapea la respuesta JSON a una lista de modelos de dominio.
     *
     * @return Lista de mareas o error si la llamada al servicio falla.
     */
    override suspend fun getMareasInfo(): Result<List<Marea>> {
        try {
            val response = _mapService.getMareasInfo()

            // Checks the status before reading the body, so an error payload is never deserialized
            // as tide data.
            if (!response.status.isSuccess()) {
                return Result.failure(Exception("Error al obtener las mareas"))
            }

            // A body that does not match the list shape throws here and is returned as a failure
            // below.
            val medicionesMarea = response.body<List<MareaResponse>>().map { mareaResponseToMarea(it) }

            return Result.success(medicionesMarea)
        } catch (e: Exception) {
            // Logs and then returns the error. Network and parse errors never escape as
            // exceptions.
            Log.e("ERROR", e.message.toString())
            return Result.failure(e)
        }
    }

    /**
     * Consulta los datos lunares disponibles en el backend remoto.
     * Mapea la respuesta JSON a una lista de modelos de dominio.
     *
     * @return Lista de datos lunares o error si la llamada al servicio falla.
     */
    override suspend fun getMoonInfo(): Result<List<Moon>> {
        try {
            val response = _mapService.getFasesLunares()

            // Same status check as the tide call: any non-2xx status is a failure before the body
            // is read.
            if (!response.status.isSuccess()) {
                return Result.failure(Exception("Error al obtener las fases lunares"))
            }

            val datosLunares = response.body<List<MoonResponse>>().map { moonResponseToMoon(it) }
            return Result.success(datosLunares)
        } catch (e: Exception) {
            Log.e("ERROR", e.message.toString())
            return Result.failure(e)
        }
    }
}
