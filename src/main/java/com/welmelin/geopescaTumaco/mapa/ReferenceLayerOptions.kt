/*
 * Lists the four reference layer kinds whose constant names key MapLayers.referenceLayers.
 */
package com.welmelin.geopescaTumaco.mapa

enum class ReferenceLayerOptions {
    CALADERO,
    POI_TIERRA,
    POI_MAR,
    BOYA
}
