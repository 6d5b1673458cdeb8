/*
 * Maps a raw POI to the model, reading coordinates as longitude first, then latitude.
 */
package com.welmelin.geopescaTumaco.mapa.data.mappers

import com.welmelin.geopescaTumaco.mapa.domain.model.POI

fun poiRawToPoiModel(poiRaw: POIRaw): POI {
    return POI(
        id = poiRaw.id,
        name = poiRaw.name_site,
        category = poiRaw.categoria,
        lat = poiRaw.coordinates[1],
        lng = poiRaw.coordinates[0]
    )
}
