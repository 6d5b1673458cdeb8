/*
 * Stand-in for ir.ehsannarmani.compose_charts.models.AnimationMode (compose-charts), because only
 * the desktop build of compose-charts is served and it fails on Android (no Skia; BUILD-NOTES.md).
 * Compiled with the app; holds only the mode the app uses. The stand-in LineChart does not animate.
 */
package ir.ehsannarmani.compose_charts.models

sealed class AnimationMode {
    /** All lines animate at once, line index i after delayBuilder(i) milliseconds. */
    class Together(val delayBuilder: (index: Int) -> Long = { 0 }) : AnimationMode()
}
