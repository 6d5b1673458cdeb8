/*
 * Stand-in for com.google.maps.android.compose.MapType (maps-compose), because maps-compose needs
 * Google Play services, which cannot run here (BUILD-NOTES.md, "Served but cannot run here").
 * Compiled with the app; the stand-in GoogleMap colours its surface by it.
 */
package com.google.maps.android.compose

enum class MapType {
    NONE,
    NORMAL,
    SATELLITE,
    TERRAIN,
    HYBRID,
}
