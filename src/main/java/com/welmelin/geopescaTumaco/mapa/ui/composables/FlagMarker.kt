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
 * Composable que representa un marcador de tipo bandera en el mapa.
 *
 * Este composable obtiene la información de la bandera a partir del POI proporcionado y muestra
 * un marcador en el mapa con un ícone personalizado (redimensionado) y el nombre de la bandera como título.
 *
 * @param item El punto de interés correspondiente a la bandera.
 */
@Composable
fun FlagMarker(item: POI) {
    // The state keeps its first position across recompositions, so a new lat or lng on the same
    // item does not move this marker.
    val state = rememberMarkerState(position = LatLng(item.lat, item.lng)) // Obtenemos latitud y
    // longitud desde el POI
    val context = LocalContext.current
    // Redimensionamos la imagen de la bandera a un ícono
    val bitmap = resizeBitmap(context.resources, R.drawable.flag, 40, 40)

    // The name is both the accessibility description and the title shown on tap; the 40x40 size
    // matches the caladero icon.
    Marker(
        state = state,
        contentDescription = item.name,
        title = item.name,
        icon = BitmapDescriptorFactory.fromBitmap(bitmap)
    )
}
