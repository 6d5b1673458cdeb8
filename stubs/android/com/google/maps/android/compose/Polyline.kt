/*
 * Stand-in for com.google.maps.android.compose.Polyline (maps-compose), because maps-compose needs
 * Google Play services, which cannot run here (BUILD-NOTES.md, "Served but cannot run here").
 * Compiled with the app.
 *
 * Draws a line through the points as the camera puts them, width in pixels, dashed by the
 * pattern. For tests: testTag "polyline", stateDescription "<number of points> points".
 */
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PatternItem

@Composable
fun Polyline(
    points: List<LatLng>,
    color: Color = Color.Black,
    pattern: List<PatternItem>? = null,
    width: Float = 10f,
) {
    val cameraPositionState = LocalCameraPositionState.current ?: return
    val dashes = pattern?.let { dashIntervals(it, width) }

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .testTag("polyline")
            .semantics { stateDescription = "${points.size} points" }
    ) {
        if (points.size < 2) return@Canvas
        val path = Path()
        points.forEachIndexed { index, point ->
            val screen = cameraPositionState.toScreen(point)
            if (index == 0) path.moveTo(screen.x, screen.y) else path.lineTo(screen.x, screen.y)
        }
        drawPath(
            path = path,
            color = color,
            style = Stroke(width = width, pathEffect = dashes?.let { PathEffect.dashPathEffect(it) })
        )
    }
}

/**
 * The pattern as alternating on/off lengths, starting with "on": a Dash is drawn for its length,
 * a Dot for the stroke's width, a Gap left blank. Null when the pattern draws a plain line.
 */
private fun dashIntervals(pattern: List<PatternItem>, width: Float): FloatArray? {
    val intervals = mutableListOf<Float>()
    pattern.forEach { item ->
        val on = item !is Gap
        val length = when (item) {
            is Dash -> item.length
            is Gap -> item.length
            is Dot -> width
            else -> 0f
        }
        val lastIsOn = intervals.size % 2 == 1
        when {
            intervals.isEmpty() && !on -> intervals.addAll(listOf(0f, length))
            intervals.isNotEmpty() && on == lastIsOn -> intervals[intervals.lastIndex] += length
            else -> intervals.add(length)
        }
    }
    if (intervals.size % 2 == 1) intervals.add(0f)
    val gaps = intervals.filterIndexed { index, _ -> index % 2 == 1 }
    return if (gaps.none { it > 0f }) null else intervals.toFloatArray()
}
