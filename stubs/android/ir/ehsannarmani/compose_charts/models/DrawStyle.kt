/*
 * Stand-in for ir.ehsannarmani.compose_charts.models.DrawStyle (compose-charts), because only the
 * desktop build of compose-charts is served and it fails on Android (no Skia; BUILD-NOTES.md).
 * Compiled with the app; holds only the style the app uses.
 */
package ir.ehsannarmani.compose_charts.models

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class DrawStyle {
    /** The line drawn as a stroke of this width. */
    data class Stroke(val width: Dp = 2.dp) : DrawStyle()
}
