package com.welmelin.geopescaTumaco.mapa

/**
 * visible is var; MapLayers holds single shared instances, so a change is seen by every reader.
 */
data class MapLayer(
    val name: String,
    val image: Int, // Resource ID for the image
    var visible: Boolean // Initial visibility state
)
