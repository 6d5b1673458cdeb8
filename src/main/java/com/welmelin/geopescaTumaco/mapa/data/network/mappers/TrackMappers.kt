package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackWithPointsRelation
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// Each track point becomes a [lng, lat] pair of the polyline's coordinates.
fun trackWithPointsRelationToGeojson(
    polyline: TrackWithPointsRelation
): String = GeojsonPolyline(
    type = "LineString",
    coordinates = polyline.points.toList().map { listOf(it.lng, it.lat) },
).let { geojsonPolyline ->
    Json.encodeToString(geojsonPolyline)
}
