/*
 * Stand-in for ir.ehsannarmani.compose_charts.models.DotProperties (compose-charts), because only
 * the desktop build of compose-charts is served and it fails on Android (no Skia; BUILD-NOTES.md).
 * Compiled with the app; holds only the fields the app sets. The stand-in LineChart does not
 * animate, so the animation fields are kept but not used.
 */
package ir.ehsannarmani.compose_charts.models

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A dot on each value: a ring of strokeWidth around a disc of radius (the line's colour when unspecified). */
data class DotProperties(
    val enabled: Boolean = false,
    val radius: Dp = 3.dp,
    val color: Brush = SolidColor(Color.Unspecified),
    val strokeWidth: Dp = 2.dp,
    val strokeStyle: StrokeStyle = StrokeStyle.Normal,
    val animationEnabled: Boolean = true,
    val animationSpec: AnimationSpec<Float> = tween(300),
)
