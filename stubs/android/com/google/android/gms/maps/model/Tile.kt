/*
 * Stand-in for com.google.android.gms.maps.model.Tile (play-services-maps), because the real
 * library needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled with the
 * app; the map stand-in's TileOverlay decodes its data.
 */
package com.google.android.gms.maps.model

/** A tile image of width x height pixels; data holds its encoded bytes (PNG or JPEG). */
class Tile(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val data: ByteArray?,
)
