/*
 * Names the two user layer kinds whose constant names key MapLayers.userLayers.
 */
package com.welmelin.geopescaTumaco.mapa

enum class UserLayerOptions {
    TRACK,
    REGISTROS
}
