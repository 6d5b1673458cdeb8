/*
 * Stand-in for com.google.maps.android.compose.Marker, MarkerState and rememberMarkerState
 * (maps-compose), because maps-compose needs Google Play services, which cannot run here
 * (BUILD-NOTES.md, "Served but cannot run here"). Compiled with the app.
 *
 * A marker draws its icon (or a plain pin) with its foot on its position as the camera puts it,
 * and its title and snippet above it while its info window is shown (showInfoWindow, or a tap).
 * For tests: testTag "marker:<title>", contentDescription the title (else the contentDescription
 * given).
 */
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToInt

/** Where a marker stands; position is observable state. */
class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)

    internal var isInfoWindowShown: Boolean by mutableStateOf(false)

    fun showInfoWindow() {
        isInfoWindowShown = true
    }

    internal companion object {
        val Saver = listSaver<MarkerState, Double>(
            save = { listOf(it.position.latitude, it.position.longitude) },
            restore = { MarkerState(LatLng(it[0], it[1])) }
        )
    }
}

/** A marker state kept across recompositions and saved state; position is read only on creation. */
@Composable
fun rememberMarkerState(position: LatLng = LatLng(0.0, 0.0)): MarkerState =
    rememberSaveable(saver = MarkerState.Saver) { MarkerState(position) }

@Composable
fun Marker(
    state: MarkerState = rememberMarkerState(),
    contentDescription: String? = "",
    icon: BitmapDescriptor? = null,
    snippet: String? = null,
    title: String? = null,
) {
    val cameraPositionState = LocalCameraPositionState.current ?: return
    val description = title ?: contentDescription?.takeIf { it.isNotEmpty() }

    Column(
        modifier = Modifier
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
                layout(placeable.width, placeable.height) {
                    // Read here, so a camera or marker move only places the marker again.
                    val foot = cameraPositionState.toScreen(state.position)
                    placeable.place(
                        foot.x.roundToInt() - placeable.width / 2,
                        foot.y.roundToInt() - placeable.height
                    )
                }
            }
            .testTag("marker:${title ?: ""}")
            .semantics { description?.let { this.contentDescription = it } }
            .clickable { state.isInfoWindowShown = !state.isInfoWindowShown },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (state.isInfoWindowShown && title != null) {
            Column(
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .background(Color.White, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(title, color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                snippet?.let { Text(it, color = Color.DarkGray, fontSize = 12.sp) }
            }
        }
        val bitmap = icon?.bitmap
        if (bitmap != null) {
            val density = LocalDensity.current
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.size(
                    with(density) { bitmap.width.toDp() },
                    with(density) { bitmap.height.toDp() }
                )
            )
        } else {
            DefaultPin(Color.hsv((icon?.hue ?: 0f).mod(360f), 0.85f, 0.9f))
        }
    }
}

/** A plain pin: a round head on a point, the point at the bottom centre. */
@Composable
private fun DefaultPin(colour: Color) {
    Canvas(modifier = Modifier.size(22.dp, 30.dp)) {
        val radius = size.width / 2f
        val head = Offset(size.width / 2f, radius)
        val point = Path().apply {
            moveTo(size.width * 0.15f, radius * 1.4f)
            lineTo(size.width / 2f, size.height)
            lineTo(size.width * 0.85f, radius * 1.4f)
            close()
        }
        drawPath(point, colour)
        drawCircle(colour, radius, head)
        drawCircle(Color.White, radius * 0.35f, head)
    }
}
