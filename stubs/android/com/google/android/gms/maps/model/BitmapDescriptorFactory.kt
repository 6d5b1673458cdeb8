/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps),
 * because the real library needs Google Play services, which cannot run here (BUILD-NOTES.md).
 * Compiled with the app; holds only the factories the app calls and the default pin.
 */
package com.google.android.gms.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image, 0f)

    /** The default pin, red. */
    @JvmStatic
    fun defaultMarker(): BitmapDescriptor = BitmapDescriptor(null, 0f)

    /** The default pin in the given hue, in degrees [0, 360). */
    @JvmStatic
    fun defaultMarker(hue: Float): BitmapDescriptor = BitmapDescriptor(null, hue)
}
