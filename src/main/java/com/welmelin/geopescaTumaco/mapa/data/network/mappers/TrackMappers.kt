package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackWithPointsRelation
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// Each track point becomes a [lat, lng] pair of the polyline's coordinates.
fun trackWithPointsRelationToGeojson(
    polyline: TrackWithPointsRelation
): String = GeojsonPolyline(
    type = "Linestring",
    coordinates = polyline.points.toList().map { listOf(it.lat, it.lng) },
).let { geojsonPolyline ->
    Json.encodeToString(geojsonPolyline)
}
