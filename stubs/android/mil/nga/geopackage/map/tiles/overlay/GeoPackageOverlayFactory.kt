/*
 * Stand-in for mil.nga.geopackage.map.tiles.overlay.GeoPackageOverlayFactory (geopackage-android-map),
 * because the only served geopackage-android-map (1.4.1) needs play-services 10.2.6, which is not
 * served, and APIs that geopackage 6.x removed (BUILD-NOTES.md). Compiled with the app; it hands
 * on to the real geopackage-android 6.7.3's GeoPackageTileRetriever.
 */
package mil.nga.geopackage.map.tiles.overlay

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import mil.nga.geopackage.tiles.retriever.GeoPackageTileRetriever
import mil.nga.geopackage.tiles.user.TileDao

object GeoPackageOverlayFactory {
    /**
     * A TileProvider giving the tile table's tiles in the Web Mercator x, y, zoom scheme, as
     * GeoPackageTileRetriever draws them; NO_TILE where the table has none.
     */
    @JvmStatic
    fun getTileProvider(tileDao: TileDao): TileProvider {
        val retriever = GeoPackageTileRetriever(tileDao)
        return TileProvider { x, y, zoom ->
            retriever.getTile(x, y, zoom)?.let { Tile(it.width, it.height, it.data) }
                ?: TileProvider.NO_TILE
        }
    }
}
