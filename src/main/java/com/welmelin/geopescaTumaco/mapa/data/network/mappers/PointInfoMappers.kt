/*
 * Reads the first feature's gray index; null if no feature or properties.
 */
package com.welmelin.geopescaTumaco.mapa.data.network.mappers

fun extractGrayIndex(response: FeatureCollection) =
    response.features.firstOrNull()?.properties?.grayIndex
