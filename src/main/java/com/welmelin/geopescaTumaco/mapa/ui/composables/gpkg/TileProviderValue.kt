/*
 * Holds either a TileProvider in the Tile case or the Empty case, which carries no provider.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.gpkg

import com.google.android.gms.maps.model.TileProvider

sealed class TileProviderValue{
    class Tile(val provider: TileProvider): TileProviderValue()
    object Empty: TileProviderValue()
}
