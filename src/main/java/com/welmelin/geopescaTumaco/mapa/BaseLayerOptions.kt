/*
 * Names the two base map styles whose constant names key MapLayers.baseLayers.
 */
package com.welmelin.geopescaTumaco.mapa

enum class BaseLayerOptions {
    SATELLITE,
    STREET
}
