/*
 * Stand-in for ir.ehsannarmani.compose_charts.models.Line (compose-charts), because only the
 * desktop build of compose-charts is served and it fails on Android (no Skia:
 * NoClassDefFoundError SkiaBackedPathMeasure_skikoKt; BUILD-NOTES.md). Compiled with the app;
 * holds only the fields the app sets. The stand-in LineChart does not animate, so the animation
 * fields are kept but not used.
 */
package ir.ehsannarmani.compose_charts.models

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** One line of a chart: its label, its values (one per x step), its colour and its fill under it. */
data class Line(
    val label: String,
    val values: List<Double>,
    val color: Brush,
    val firstGradientFillColor: Color? = null,
    val secondGradientFillColor: Color? = null,
    val drawStyle: DrawStyle = DrawStyle.Stroke(2.dp),
    val strokeAnimationSpec: AnimationSpec<Float> = tween(2000),
    val gradientAnimationDelay: Long = 1000,
)
