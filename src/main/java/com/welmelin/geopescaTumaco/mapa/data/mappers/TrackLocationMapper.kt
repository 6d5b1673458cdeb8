package com.welmelin.geopescaTumaco.mapa.data.mappers

import android.location.Location
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLocationEntity

/**
 * The id stays 0 so Room generates it on insert; lineId ties the point to its track line.
 */
fun locationToTrackLocationEntity(location: Location, lineId: Int): TrackLocationEntity {
    return TrackLocationEntity(
        lat = location.latitude,
        lng = location.longitude,
        lineId = lineId
    )
}
