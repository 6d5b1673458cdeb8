/*
 * Stand-in for ir.ehsannarmani.compose_charts.models.StrokeStyle (compose-charts), because only
 * the desktop build of compose-charts is served and it fails on Android (no Skia; BUILD-NOTES.md).
 * Compiled with the app; holds only the style the app uses.
 */
package ir.ehsannarmani.compose_charts.models

sealed class StrokeStyle {
    /** A solid stroke. */
    data object Normal : StrokeStyle()
}
