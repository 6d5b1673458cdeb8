/*
 * Posts one report as JSON to specie/registerPoint and returns the outcome as a Result, so
 * failures reach the caller as values rather than thrown exceptions.
 */
package com.welmelin.geopescaTumaco.reporte.data.network

import com.welmelin.geopescaTumaco.core.network.ApiResponse
import com.welmelin.geopescaTumaco.core.network.KtorClientProvider
import com.welmelin.geopescaTumaco.reporte.data.network.mappers.ReportParams
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

class ReportServiceImpl(
    private val ktorClientProvider: KtorClientProvider,
) {

    suspend fun saveReport(report: ReportParams): Result<Boolean> {
        return try {
            ktorClientProvider.getDefaultClient()
                .post("specie/registerPoint"){
                    contentType(ContentType.Application.Json)
                    setBody(report)
                }.let { response ->
                    if (response.status.isSuccess()) {
                        val data = response.body<ApiResponse<Int>>()
                        // Only the body's error flag decides success; the Int payload is parsed
                        // but never returned.
                        val isSuccess = !data.error
                        if (isSuccess) {
                            return@let Result.success(true)
                        }
                    }
                    // Reached on a non-2xx status or when the body flags an error; the catch below
                    // turns it into a failure.
                    throw Exception("Error al guardar el reporte")
                }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
