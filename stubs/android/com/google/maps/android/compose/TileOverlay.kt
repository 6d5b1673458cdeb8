/*
 * Stand-in for com.google.maps.android.compose.TileOverlay (maps-compose), because maps-compose
 * needs Google Play services, which cannot run here (BUILD-NOTES.md, "Served but cannot run
 * here"). Compiled with the app.
 *
 * Asks the TileProvider for the tiles in view at the camera's whole zoom level (Web Mercator
 * x, y, zoom), decodes each tile's bytes with BitmapFactory and draws it where the camera puts it,
 * scaled to the fractional zoom. Tiles are fetched once per provider and kept. For tests: testTag
 * "tileOverlay", stateDescription "<number of tiles drawn> tiles".
 */
package com.google.maps.android.compose

import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.google.android.gms.maps.WebMercator
import com.google.android.gms.maps.model.TileProvider
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToInt

/** A tile in view: its image and where its top-left corner falls on the map, in pixels. */
private class PlacedTile(val image: ImageBitmap, val left: Float, val top: Float)

@Composable
fun TileOverlay(tileProvider: TileProvider) {
    val cameraPositionState = LocalCameraPositionState.current ?: return
    // Key (x, y, zoom) to the decoded tile, or null when the provider has no tile there.
    val cache = remember(tileProvider) { HashMap<Triple<Int, Int, Int>, ImageBitmap?>() }

    val camera = cameraPositionState.position
    val mapSize = cameraPositionState.mapSize
    val tiles = mutableListOf<PlacedTile>()
    var tileSizePx = 0f
    if (mapSize.width > 0 && mapSize.height > 0) {
        val tileZoom = floor(camera.zoom).toInt().coerceIn(0, WebMercator.MAX_ZOOM.toInt())
        val tilesAcross = 1 shl tileZoom
        tileSizePx = (WebMercator.TILE_SIZE_DP * cameraPositionState.density *
            2.0.pow((camera.zoom - tileZoom).toDouble())).toFloat()
        val worldPx = tileSizePx.toDouble() * tilesAcross
        // World pixels of the map's top-left corner.
        val left = WebMercator.worldX(camera.target.longitude) * worldPx - mapSize.width / 2.0
        val top = WebMercator.worldY(camera.target.latitude) * worldPx - mapSize.height / 2.0
        val firstX = floor(left / tileSizePx).toInt()
        val lastX = ceil((left + mapSize.width) / tileSizePx).toInt() - 1
        val firstY = floor(top / tileSizePx).toInt().coerceAtLeast(0)
        val lastY = (ceil((top + mapSize.height) / tileSizePx).toInt() - 1).coerceAtMost(tilesAcross - 1)
        for (y in firstY..lastY) {
            for (x in firstX..lastX) {
                val wrappedX = x.mod(tilesAcross)
                val key = Triple(wrappedX, y, tileZoom)
                val image = if (cache.containsKey(key)) cache[key] else fetchTile(tileProvider, key, cache)
                image?.let {
                    tiles.add(PlacedTile(it, (x * tileSizePx - left).toFloat(), (y * tileSizePx - top).toFloat()))
                }
            }
        }
    }

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .testTag("tileOverlay")
            .semantics { stateDescription = "${tiles.size} tiles" }
    ) {
        val side = ceil(tileSizePx).toInt()
        tiles.forEach { tile ->
            drawImage(
                image = tile.image,
                srcOffset = IntOffset.Zero,
                srcSize = IntSize(tile.image.width, tile.image.height),
                dstOffset = IntOffset(tile.left.roundToInt(), tile.top.roundToInt()),
                dstSize = IntSize(side, side)
            )
        }
    }
}

/**
 * Asks the provider for one tile. NO_TILE, or bytes that do not decode, is kept as "no tile"; a
 * null answer (not available yet) is not kept, so it is asked again on the next draw.
 */
private fun fetchTile(
    tileProvider: TileProvider,
    key: Triple<Int, Int, Int>,
    cache: HashMap<Triple<Int, Int, Int>, ImageBitmap?>,
): ImageBitmap? {
    val tile = tileProvider.getTile(key.first, key.second, key.third) ?: return null
    val data = tile.data
    val image = if (tile === TileProvider.NO_TILE || data == null) null
    else BitmapFactory.decodeByteArray(data, 0, data.size)?.asImageBitmap()
    cache[key] = image
    return image
}
