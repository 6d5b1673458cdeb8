/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps), because
 * the real library needs Google Play services, which cannot run here (BUILD-NOTES.md). Compiled
 * with the app; the map stand-in's Marker draws what it holds.
 */
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/** A marker image: either a bitmap, or the default pin in the given hue (degrees, 0 is red). */
class BitmapDescriptor internal constructor(
    internal val bitmap: Bitmap?,
    internal val hue: Float,
)
