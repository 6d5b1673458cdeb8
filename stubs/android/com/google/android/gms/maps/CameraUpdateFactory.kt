/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps), because the
 * real library needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled with
 * the app; holds the factories the app calls.
 */
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

object CameraUpdateFactory {
    @JvmStatic
    fun newCameraPosition(cameraPosition: CameraPosition): CameraUpdate =
        CameraUpdate(CameraUpdate.Change.ToPosition(cameraPosition))

    @JvmStatic
    fun newLatLng(latLng: LatLng): CameraUpdate =
        CameraUpdate(CameraUpdate.Change.ToTarget(latLng))

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate =
        CameraUpdate(CameraUpdate.Change.ToTargetZoom(latLng, zoom))

    /** Centres the bounds and zooms so they fit, keeping padding pixels from the map's edges. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate =
        CameraUpdate(CameraUpdate.Change.ToBounds(bounds, padding))
}
