/*
 * Animates a GoogleMap to the camera update held in Compose state, doing nothing while that state
 * holds null.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import androidx.compose.runtime.State
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap

fun GoogleMap.animateMapCamera(cameraUpdate: State<CameraUpdate?>) {
    if(cameraUpdate.value != null)
        animateCamera(
        cameraUpdate.value!!
    )
}
