/*
 * Stand-in for com.google.android.gms.maps.model.TileProvider (play-services-maps), because the
 * real library needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled with
 * the app; the map stand-in's TileOverlay asks it for the tiles in view.
 */
package com.google.android.gms.maps.model

/**
 * Gives the tile at x, y of a zoom level (Web Mercator tile scheme, y from the north). NO_TILE
 * means there is no tile there; null means it is not available yet.
 */
fun interface TileProvider {
    fun getTile(x: Int, y: Int, zoom: Int): Tile?

    companion object {
        @JvmField
        val NO_TILE: Tile = Tile(-1, -1, null)
    }
}
