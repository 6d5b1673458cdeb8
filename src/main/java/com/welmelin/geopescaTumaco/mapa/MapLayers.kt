/*
 * Holds fixed catalogs of map layers, each a map from a string key to a MapLayer with a display
 * name, drawable and starting visibility. The zpp layers are keyed by .gpkg file names plus one
 * extra entry, and the other catalogs are keyed by enum constant names. Because visible is a var
 * in a singleton object, changing one layer's visibility changes it for every reader.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.R

object MapLayers {
    // Definimos las capas disponibles
    val zppLayers = mapOf(
        "today.gpkg" to MapLayer("Hoy", R.drawable.ic_hoy, true),
        "tomorrow.gpkg" to MapLayer("Mañana", R.drawable.ic_manana, false),
        "after_tomorrow.gpkg" to MapLayer("Pasado Mañana", R.drawable.ic_pasado_manana, false),
        "anithing" to MapLayer("Ninguna", R.drawable.ic_ninguna, false)
    )

    /**
     * Keys come from the enum's toString, which returns the constant name, such as "SATELLITE".
     * Satellite starts visible.
     */
    val baseLayers = mapOf(
        BaseLayerOptions.SATELLITE.toString() to MapLayer(
            "Satélite", R.drawable.ic_satellite, visible = true
        ),
        BaseLayerOptions.STREET.toString() to MapLayer("Street", R.drawable.ic_default_colors, visible = false)
    )

    /**
     * Registros starts visible and Tracking starts hidden.
     */
    val userLayers = mapOf(
        UserLayerOptions.TRACK.toString() to MapLayer(
            "Tracking", R.drawable.ic_track, visible = false
        ),
        UserLayerOptions.REGISTROS.toString() to MapLayer(
            "Registros", R.drawable.ic_registros, visible = true
        )
    )

    /**
     * All four reference layers start hidden. mapOf keeps insertion order, so this order differs
     * from the enum's declaration order.
     */
    val referenceLayers = mapOf(
        ReferenceLayerOptions.CALADERO.toString() to MapLayer(
            "Caladero", R.drawable.caladero_conv, visible = false
        ),
        ReferenceLayerOptions.BOYA.toString() to MapLayer(
            "Boya", R.drawable.bouy_conv, visible = false
        ),
        ReferenceLayerOptions.POI_MAR.toString() to MapLayer(
            "POI en mar", R.drawable.flag_conv, visible = false
        ),
        ReferenceLayerOptions.POI_TIERRA.toString() to MapLayer(
            "POI en tierra", R.drawable.start_conv, visible = false
        )
    )
}
