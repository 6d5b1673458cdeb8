/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps), because the real
 * library needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled with the
 * app; the map stand-in hands it to MapEffect. Holds only what the app calls on it.
 */
package com.google.android.gms.maps

/** The map behind a composable GoogleMap; camera changes go to that map's camera state. */
class GoogleMap internal constructor(private val applyCameraUpdate: (CameraUpdate) -> Unit) {

    /** Moves the camera at once (the stand-in does not animate). */
    fun animateCamera(update: CameraUpdate) {
        applyCameraUpdate(update)
    }
}
