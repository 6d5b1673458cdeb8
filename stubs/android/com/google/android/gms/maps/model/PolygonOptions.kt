/*
 * Stand-in for com.google.android.gms.maps.model.PolygonOptions (play-services-maps), because the
 * real library needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled with
 * the app; holds only what the app calls (add, addHole) and the points it collects.
 */
package com.google.android.gms.maps.model

/** The outline of a polygon, built point by point, and its holes. */
class PolygonOptions {
    private val outline = mutableListOf<LatLng>()
    private val holeList = mutableListOf<List<LatLng>>()

    val points: List<LatLng>
        get() = outline.toList()

    fun add(point: LatLng): PolygonOptions {
        outline.add(point)
        return this
    }

    fun addHole(points: Iterable<LatLng>): PolygonOptions {
        holeList.add(points.toList())
        return this
    }
}
