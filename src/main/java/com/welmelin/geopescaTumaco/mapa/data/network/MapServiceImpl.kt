/*
 * Wraps the shared Ktor client from KtorClientProvider to call the map backend. It streams a gpkg
 * download with progress, posts a track, fetches tides and moon phases, and asks the WMS server
 * for the value at one point. Each call gets the default client again, so no state is kept between
 * calls. Error handling differs by method: the download rethrows, the point query returns
 * Result.failure, and the other three return the raw response without checking its status.
 */
package com.welmelin.geopescaTumaco.mapa.data.network

import com.welmelin.geopescaTumaco.core.constants.Constants
import com.welmelin.geopescaTumaco.core.network.KtorClientProvider
import com.welmelin.geopescaTumaco.mapa.data.network.mappers.AddTrackParams
import com.welmelin.geopescaTumaco.mapa.data.network.mappers.FeatureCollection
import com.welmelin.geopescaTumaco.mapa.data.network.mappers.extractGrayIndex

import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.onDownload
import io.ktor.client.request.get
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel

import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.CancellationException

class MapServiceImpl(
    private val ktorClientProvider: KtorClientProvider
) {

    /**
     * Only a 2xx response yields Result.success holding the body channel. Every failure is logged
     * and then rethrown, never wrapped in Result, so callers must catch exceptions themselves.
     */
    suspend fun downloadGpkgFile(
        url: String,
        onProgress: (Float) -> Unit
    ): Result<ByteReadChannel> {
        return try {
            val client = ktorClientProvider.getDefaultClient()
            val response = client.get {
                url(url)
                onDownload { bytesSentTotal, contentLength ->
                    if (contentLength > -1) {
                        onProgress(bytesSentTotal.toFloat() / contentLength * Constants.FINAL_DOWNLOAD_VALUE)
                    }
                }
            }
            if (!response.status.isSuccess()) {
                // A non-2xx status becomes a ResponseException, which is caught just below and
                // rethrown.
                throw ResponseException(response, "Error en la descarga: ${response.status}")
            }
            Result.success(response.bodyAsChannel())
        } catch (e: ResponseException) {
            println("HTTP Error: ${e.response.status}")
            throw e
        } catch (e: IOException) {
            println("Error de conexión o lectura/escritura: ${e.message}")
            throw e
        } catch (e: CancellationException) {
            println("Descarga cancelada")
            throw e
        } catch (e: Exception) {
            println("Error inesperado: ${e.message}")
            throw e
        }
    }

    /**
     * The status is not checked here, so the caller must read it from the returned response.
     */
    suspend fun uploadTrack(track: AddTrackParams?): HttpResponse {
        return ktorClientProvider.getDefaultClient()
            .preparePost("users/addtrack") {
                contentType(ContentType.Application.Json)
                setBody(track)
            }
            .execute()
    }

    /**
     * Like getFasesLunares, this returns the unchecked response and leaves status and parsing to
     * the caller.
     */
    suspend fun getMareasInfo(): HttpResponse {
        return ktorClientProvider.getDefaultClient()
            .prepareGet(urlString = "getTides")
            .execute()
    }

    suspend fun getFasesLunares(): HttpResponse {
        return ktorClientProvider.getDefaultClient()
            .prepareGet(urlString = "getMoon")
            .execute()
    }

    /**
     * The query point is the lower-left corner of a 0.1 degree box. For example, lng -78.0 and lat
     * 2.0 give roughly the bbox -78.0,2.0,-77.9,2.1.
     */
    suspend fun getPointInfo(
        layerName: String,
        lat: Double,
        lng: Double,
        day: String = "today"
    ): Result<Double> {
        val client = ktorClientProvider.getDefaultClient()
        val bboxWidthDegrees = 0.1
        val bboxHeightDegrees = 0.1

        val minLng = lng
        val minLat = lat
        val maxLng = lng + bboxWidthDegrees
        val maxLat = lat + bboxHeightDegrees

        val bboxString = "$minLng,$minLat,$maxLng,$maxLat"
        // Encoding turns the commas into %2C.
        val encodedBbox = URLEncoder.encode(bboxString, "UTF-8")

        val url = URLBuilder("${ktorClientProvider.baseUrl}geoserver/zpp/wms").apply {
            parameters.append("SERVICE", "WMS")
            parameters.append("VERSION", "1.1.1")
            parameters.append("REQUEST", "GetFeatureInfo")
            // The layer name is built from layerName and day, so layerName "sst" with the default
            // day queries zpp:sst_today.
            parameters.append("QUERY_LAYERS", "zpp:${layerName}_${day}")
            parameters.append("LAYERS", "zpp:${layerName}_${day}")
            parameters.append("INFO_FORMAT", "application/json")
            // X and Y are pixel positions inside the WIDTH by HEIGHT image, so they must stay
            // below 101. Y counts down from the top, so X=0, Y=100 is the lower-left pixel, the
            // query point.
            parameters.append("X", "0")
            parameters.append("Y", "100")
            // SRS and BBOX are appended as-is, BBOX is already URL-encoded
            encodedParameters.append("SRS", "EPSG:4326")
            // 101 pixels across 0.1 degrees makes each pixel about 0.001 degrees.
            parameters.append("WIDTH", "101")
            parameters.append("HEIGHT", "101")
            encodedParameters.append("BBOX", encodedBbox)
        }

        return try {
            val response = client.get {
                url(url.buildString())
            }
            if (response.status.isSuccess()) {
                val featureCollection = response.body<FeatureCollection>()
                // A response with no gray index is turned into a failure instead of a value.
                val info = extractGrayIndex(featureCollection) ?: throw Exception("No hay información del punto")
                Result.success(info)
            } else {
                throw Exception("Error al obtener la información del punto")
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
