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
 * Composable que representa un marcador de tipo caladero en el mapa.
 *
 * Este composable obtiene la información del caladero a partir del POI proporcionado y muestra
 * un marcador en el mapa con un ícone personalizado (redimensionado) y el nombre del caladero como título.
 *
 * @param item El punto de interés correspondiente al caladero.
 */
@Composable
fun CaladeroMarker(item: POI) {
    // As in the other markers, the position is read only when this state is first created and is
    // kept across recompositions, so later coordinate changes are not applied.
    val state = rememberMarkerState(position = LatLng(item.lat, item.lng)) // Obtenemos latitud y
    // longitud desde el POI
    val context = LocalContext.current  // Obtenemos contexto
    // Creamos un ícono con el tamaño especificado para el marcador de caladero
    val bitmap = resizeBitmap(context.resources, R.drawable.caladero, 40, 40)

    // The name is both the accessibility description and the title shown on tap; the icon is
    // 40x40, the same size as the flag marker.
    Marker(
        state = state,
        contentDescription = item.name,
        title = item.name,
        icon = BitmapDescriptorFactory.fromBitmap(bitmap)
    )
}
