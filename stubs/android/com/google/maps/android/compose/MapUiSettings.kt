/*
 * Stand-in for com.google.maps.android.compose.MapUiSettings (maps-compose), because maps-compose
 * needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled with the app;
 * holds only the settings the app sets. The stand-in map draws none of these controls.
 */
package com.google.maps.android.compose

data class MapUiSettings(
    val compassEnabled: Boolean = true,
    val myLocationButtonEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
)
