package com.welmelin.geopescaTumaco.mapa.ui.helpers

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import mil.nga.geopackage.geom.GeoPackageGeometryData
import mil.nga.sf.GeometryType
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class GeometryConverter {
	companion object {
		/**
		 * Transforms a GeoPackageGeometryData object, which should represent a polygon
		 * geometry, into a list of PolygonOptions for Google Maps.
		 * @param geometry The geometry object from GeoPackage.
		 * @return A Result containing the list of polygons on success, or an exception
		 * on failure.
		 */
		fun geopackagePolygonToGMapsPolygon(
			geometry: GeoPackageGeometryData
		): Result<List<PolygonOptions>> {
			if (geometry.isEmpty)
				return Result.failure(Exception("La geometría esta vacía"))

			val geometryType = geometry.geometry.geometryType

			if (geometryType == GeometryType.POLYGON) {
				val polygonWKT = geometry.wkt

				val polygons = this._formatWKT(polygonWKT)
					.extractPolygons()

				return Result.success(polygons)
			} else {
				return Result.failure(
					Exception("La geometría proevída no es un polígono.")
				)
			}
		}

		/**
		 * Formats a Well-Known Text (WKT) string for polygons into a simpler format.
		 * This function removes the outer "POLYGON" and parentheses, and
		 * replaces the separator between distinct polygons with a slash.
		 * For example, `POLYGON((...), (...))` becomes `.../...`.
		 *
		 * @param wkt The original WKT string for the polygon(s).
		 * @return The formatted string.
		 */
		private fun _formatWKT(wkt: String): String {
			// Collapses "POLYGON ((" to "POLYGON((" so the literal removal below matches. Then the
			// closing "))" is dropped and each "), (" becomes '/'. Example: "POLYGON ((1 2, 3 4),
			// (5 6, 7 8))" gives "1 2, 3 4/5 6, 7 8".
			return wkt.replace("POLYGON\\s*".toRegex(), "POLYGON")
				.replace("POLYGON((", "")
				.replace("\\s*\\)\\)".toRegex(), "")
				.replace("\\)\\s*,\\s*\\(".toRegex(), "/")
		}

		/**
		 * Extracts polygons from a formatted WKT string. The string can contain
		 * multiple rings separated by a slash ('/').
		 *
		 * @return A list of PolygonOptions for the Google Maps API.
		 */
		private fun String.extractPolygons(): List<PolygonOptions> {
			// The first ring is the outline; each interior ring after it is a hole in it, not a
			// polygon of its own.
			val rings = this.split("/").map { polygon -> polygon._buildPolygon() }
			return listOf(rings.first().apply { rings.drop(1).forEach { addHole(it.points) } })
		}

		/**
		 * Builds a PolygonOptions object from a string representing a single polygon.
		 * The coordinate pairs are separated by a comma.
		 *
		 * @return A PolygonOptions object ready to be drawn on a map.
		 */
		private fun String._buildPolygon(): PolygonOptions {
			val polygon = PolygonOptions()
			// Splitting on the comma and its surrounding whitespace leaves each token as a bare "x
			// y" pair.
			this.split("\\s*,\\s*".toRegex())
				.forEach {
					val latLng = _stringToLatLng(it)
					polygon.add(latLng)
				}

			return polygon
		}

		/**
		 * Converts a string representing a coordinate pair into a LatLng object.
		 * The string is expected to have longitude and latitude separated by spaces.
		 *
		 * @return A LatLng object.
		 */
		private fun _stringToLatLng(str: String): LatLng {
			val coordinates = str.split("\\s+".toRegex())
				.map { it.toDouble() }

			// WKT lists x before y, so index 0 is longitude and index 1 is latitude, and any
			// further value is ignored. A non-numeric token throws NumberFormatException.
			return LatLng(coordinates[1], coordinates[0])
		}

		/**
		 * Calculates the total length of a geometry line from a list of LatLng points.
		 * The calculation is based on the Haversine formula to account for Earth's
		 * curvature.
		 *
		 * @param points A list of LatLng coordinates defining the line.
		 * @return The total length of the line in meters.
		 */
		fun calculateLineLength(points: List<LatLng>): Double {
			if (points.size < 2) return 0.0 // A line needs at least two points.

			val R = 6371000.0 // Earth's radius in meters.
			var totalDistance = 0.0

			// Only consecutive segments are summed, so a ring's closing edge counts only if its
			// first point is repeated last.
			for (i in 0 until points.size - 1) {
				val p1 = points[i]
				val p2 = points[i + 1]

				val lat1 = Math.toRadians(p1.latitude)
				val lon1 = Math.toRadians(p1.longitude)
				val lat2 = Math.toRadians(p2.latitude)
				val lon2 = Math.toRadians(p2.longitude)

				val dLat = lat2 - lat1
				val dLon = lon2 - lon1

				// Example: two points one degree of latitude apart give a ≈ 7.6e-5 and c ≈ 0.01745
				// rad, about 111,195 m.
				val a = sin(dLat / 2).pow(2) +
					cos(lat1) * cos(lat2) * sin(dLon / 2).pow(2)

				val c = 2 * atan2(sqrt(a), sqrt(1 - a)) // Angular distance in radians.
				val distance = R * c // Distance in meters.
				totalDistance += distance
			}

			return totalDistance
		}
	}
}
