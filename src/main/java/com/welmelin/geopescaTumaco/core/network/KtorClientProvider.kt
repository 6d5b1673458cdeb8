package com.welmelin.geopescaTumaco.core.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Builds the app's HTTP clients. Requests with a relative path go to [baseUrl], the server setting
 * (R.string.server_url); its map server stands under the same address.
 */
class KtorClientProvider(val baseUrl: String) {

    private val client: HttpClient by lazy { createClient(baseUrl) }

    fun getDefaultClient(): HttpClient = client

    fun createClient(baseUrl: String): HttpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) {
            json(Json { ignoreUnknownKeys = true })
        }
        if (baseUrl.isNotEmpty()) {
            defaultRequest { url(baseUrl) }
        }
    }
}
