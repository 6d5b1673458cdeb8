/*
 * Stand-in for com.google.maps.android.compose.MapProperties (maps-compose), because maps-compose
 * needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled with the app;
 * holds only the properties the app sets.
 */
package com.google.maps.android.compose

/**
 * What the map shows. The stand-in colours the surface by mapType and keeps camera moves within
 * minZoomPreference..maxZoomPreference; isMyLocationEnabled is kept but draws nothing.
 */
data class MapProperties(
    val isMyLocationEnabled: Boolean = false,
    val mapType: MapType = MapType.NORMAL,
    val maxZoomPreference: Float = 21.0f,
    val minZoomPreference: Float = 3.0f,
)
