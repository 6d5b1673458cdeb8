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

/**
 * Composable que representa un marcador de tipo buoy en el mapa.
 *
 * Este composable obtiene la información del buoy a partir del POI proporcionado y muestra
 * un marcador en el mapa con un ícone personalizado (redimensionado) y el nombre del buoy como título.
 *
 * @param item El punto de interés correspondiente al buoy.
 */
@Composable
fun BouyMarker(item: POI) {
    // The position is read only when the state is first created and then kept across
    // recompositions, so later lat or lng changes on the same item do not move the marker.
    val state = rememberMarkerState(position = LatLng(item.lat, item.lng)) // Obtenemos latitud
    // y longitud
    val context = LocalContext.current // Obtenemos contexto
    // Redimensionamos la imagen del buoy a un ícono
    val bitmap = resizeBitmap(context.resources, R.drawable.bouy,60, 60)

    // The name is both the accessibility description and the title shown on tap; this icon is
    // 60x60, larger than the 40x40 caladero and flag icons.
    Marker(
        state = state,
        contentDescription = item.name,
        title = item.name,
        icon = BitmapDescriptorFactory.fromBitmap(bitmap)
    )
}
