package com.welmelin.geopescaTumaco.testing

import android.view.ViewConfiguration
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.rules.ExternalResource
import java.net.ServerSocket
import java.net.URL
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

/** Where MyMap opens its camera, and at what zoom. */
const val START_LAT = 2.061241
const val START_LNG = -78.748453
private const val START_ZOOM = 10

/** Lets the app's background work run for a while, the main looper turning meanwhile. */
fun AppScreen.letRun(millis: Long) {
    val end = System.currentTimeMillis() + millis
    waitUntil(millis + 5_000) { System.currentTimeMillis() >= end }
}

/** Waits for the splash to hand over to the map, then opens the FabDial's [tool] as a user does. */
fun AppScreen.openTool(tool: String) {
    waitFor(hasTestTag("googleMap"), 20_000)
    onNodeWithContentDescription("Menu items").performClick()
    onNodeWithText(tool, useUnmergedTree = true).performClick()
    waitForIdle()
}

/** The map is in its default mode: the dial's button and the report button are back. */
fun AppScreen.assertDefaultMode() {
    onNodeWithContentDescription("Menu items").assertExists()
    onNodeWithContentDescription("Registrar reporte").assertExists()
}

/**
 * Drags the map from [startX], [startY] (fractions of its size) so the camera target moves by
 * [east] and [north] degrees from the start position; the drag's touch slop is added, as the map
 * only moves once the finger has passed it.
 */
fun AppScreen.moveMapBy(east: Double = 0.0, north: Double = 0.0, startX: Float = 0.5f, startY: Float = 0.2f) {
    val world = 256.0 * density.density * 2.0.pow(START_ZOOM)
    val dx = east / 360.0 * world
    val dy = (worldY(START_LAT + north) - worldY(START_LAT)) * world
    val length = hypot(dx, dy)
    val slop = ViewConfiguration.get(activity).scaledTouchSlop
    val scale = ((length + slop) / length).toFloat()
    // The content follows the finger, so the finger goes the other way from the target.
    val move = Offset(-dx.toFloat() * scale, -dy.toFloat() * scale)
    onNodeWithTag("googleMap").performTouchInput {
        val start = Offset(width * startX, height * startY)
        swipe(start, start + move, 400)
    }
    waitForIdle()
}

private fun worldY(lat: Double): Double {
    val phi = Math.toRadians(lat)
    return (1.0 - ln(tan(phi) + 1.0 / cos(phi)) / PI) / 2.0
}

/** What the stand-in server answers to a GET of [path]. */
fun serverAnswer(path: String): JsonArray =
    JsonParser.parseString(URL("http://127.0.0.1:${TestServer.port}/$path").readText()).asJsonArray

/** A server that takes the app's requests and never answers while the test runs (placed as [serverDown]). */
class SilentServer : ExternalResource() {
    private val socket = ServerSocket(0)

    override fun before() = pointAppAt("http://127.0.0.1:${socket.localPort}/")

    override fun after() = socket.close()
}
