/*
 * Builds a LatLng with the same latitude and longitude as the given center.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import com.google.android.gms.maps.model.LatLng

private inline suspend fun copyMapCenter(center: LatLng) {
    LatLng(center.latitude, center.longitude)
}
