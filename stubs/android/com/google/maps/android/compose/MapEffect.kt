/*
 * Stand-in for com.google.maps.android.compose.MapEffect and MapsComposeExperimentalApi
 * (maps-compose), because maps-compose needs Google Play services, which cannot run here
 * (BUILD-NOTES.md). Compiled with the app.
 */
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.CoroutineScope

@RequiresOptIn(message = "This API is experimental and may change in the future.")
@Retention(AnnotationRetention.BINARY)
annotation class MapsComposeExperimentalApi

/**
 * Runs block with the map of the enclosing GoogleMap when first composed and again whenever
 * key1 changes. Outside a GoogleMap it does nothing.
 */
@MapsComposeExperimentalApi
@Composable
fun MapEffect(key1: Any?, block: suspend CoroutineScope.(GoogleMap) -> Unit) {
    val cameraPositionState = LocalCameraPositionState.current ?: return
    LaunchedEffect(key1) {
        block(cameraPositionState.map)
    }
}
