/*
 * Stand-in for com.google.android.gms.maps.model.PatternItem, Dash, Dot and Gap
 * (play-services-maps), because the real library needs Google Play services, which cannot run
 * here (BUILD-NOTES.md). Compiled with the app; the map stand-in's Polyline draws them.
 */
package com.google.android.gms.maps.model

/** One step of a stroke pattern. Lengths are in pixels. */
open class PatternItem internal constructor()

/** A drawn stretch of the given length in pixels. */
class Dash(@JvmField val length: Float) : PatternItem() {
    override fun toString(): String = "[Dash: length=$length]"
}

/** A blank stretch of the given length in pixels. */
class Gap(@JvmField val length: Float) : PatternItem() {
    override fun toString(): String = "[Gap: length=$length]"
}

/** A dot as wide as the stroke. */
class Dot : PatternItem() {
    override fun toString(): String = "[Dot]"
}
