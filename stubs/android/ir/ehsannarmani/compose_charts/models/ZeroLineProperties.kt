/*
 * Stand-in for ir.ehsannarmani.compose_charts.models.ZeroLineProperties (compose-charts), because
 * only the desktop build of compose-charts is served and it fails on Android (no Skia;
 * BUILD-NOTES.md). Compiled with the app; holds only the fields the app sets.
 */
package ir.ehsannarmani.compose_charts.models

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** A horizontal line at value 0, when enabled. */
data class ZeroLineProperties(
    val enabled: Boolean = false,
    val color: Brush = SolidColor(Color.Gray),
)
