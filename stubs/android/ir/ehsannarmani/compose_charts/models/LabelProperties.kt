/*
 * Stand-in for ir.ehsannarmani.compose_charts.models.LabelProperties (compose-charts), because only
 * the desktop build of compose-charts is served and it fails on Android (no Skia; BUILD-NOTES.md).
 * Compiled with the app; holds only the fields the app sets.
 */
package ir.ehsannarmani.compose_charts.models

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The labels under the x steps, padding away from the chart, turned by rotation. */
data class LabelProperties(
    val enabled: Boolean,
    val labels: List<String> = listOf(),
    val padding: Dp = 12.dp,
    val rotation: Rotation = Rotation(),
) {
    /** Force always turns the labels by degree; IfNecessary only when they would overlap. */
    data class Rotation(
        val mode: Mode = Mode.IfNecessary,
        val degree: Float = -45f,
    ) {
        enum class Mode {
            Force,
            IfNecessary,
        }
    }
}
