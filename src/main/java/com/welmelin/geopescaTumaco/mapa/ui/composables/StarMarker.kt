/*
 * Draws one point of interest as a map marker at its lat and lng, with the start drawable scaled
 * to 40 by 40 as its icon. The item's name serves as both the marker title and its content
 * description.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.core.helpers.resizeBitmap
import com.welmelin.geopescaTumaco.mapa.domain.model.POI

@Composable
fun StarMarker(item: POI){
    // The marker state is remembered without keys, so later recompositions keep the first position
    // even if the item's coordinates change.
    val positionState = rememberMarkerState(position = LatLng(item.lat, item.lng))
    val context = LocalContext.current
    val bitmap = resizeBitmap(context.resources, R.drawable.start, 40, 40)

    Marker(
        state = positionState,
        contentDescription = item.name,
        icon = BitmapDescriptorFactory.fromBitmap(bitmap),
        title = item.name,
    )
}
