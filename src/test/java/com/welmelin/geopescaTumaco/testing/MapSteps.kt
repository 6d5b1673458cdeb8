package com.welmelin.geopescaTumaco.testing

import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.welmelin.geopescaTumaco.core.db.AppDatabase
import com.welmelin.geopescaTumaco.core.network.KtorClientProvider
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/** Steps on the map screen of the running app (MainActivity, logged in). */
typealias AppScreen = AndroidComposeTestRule<out ActivityScenarioRule<out ComponentActivity>, out ComponentActivity>

/** The app's Room database, as Koin (started by App) holds it. */
fun database(): AppDatabase = GlobalContext.get().get()

/** Runs [block] once App has started Koin and before the activity starts (goes between AppRule and the compose rule). */
fun beforeActivity(block: () -> Unit) = TestRule { base, _: Description ->
    object : Statement() {
        override fun evaluate() {
            block()
            base.evaluate()
        }
    }
}

/** Points the app's HTTP client at [url]; call before the activity starts. */
fun pointAppAt(url: String) = loadKoinModules(module { single { KtorClientProvider(url) } })

/** The server is down: the app's HTTP client points at a port where nothing listens. */
fun serverDown() = beforeActivity { pointAppAt(CLOSED_PORT_URL) }

const val CLOSED_PORT_URL = "http://127.0.0.1:9/"

fun ComposeTestRule.waitFor(matcher: SemanticsMatcher, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

fun AppScreen.waitGone(matcher: SemanticsMatcher, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodes(matcher).fetchSemanticsNodes().isEmpty() }

fun AppScreen.count(matcher: SemanticsMatcher) = onAllNodes(matcher).fetchSemanticsNodes().size

fun marker(title: String) = hasTestTag("marker:$title")

/** Waits for the splash to hand over to the map screen. */
fun AppScreen.waitForMap() = waitFor(hasTestTag("googleMap"), 20_000)

/** The top bar's icon buttons counted from the right: 0 the menu, 1 the search. */
private fun AppScreen.topBarButton(fromRight: Int): SemanticsNodeInteraction {
    val title = onNodeWithText("GeoPesca Tumaco").fetchSemanticsNode().boundsInRoot
    val buttons = onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        .fetchSemanticsNodes()
        .filter { it.boundsInRoot.center.y in title.top..title.bottom }
        .sortedByDescending { it.boundsInRoot.left }
    val id = buttons[fromRight].id
    return onNode(SemanticsMatcher("node $id") { it.id == id })
}

fun AppScreen.openSearch() {
    topBarButton(1).performClick()
    waitFor(hasText("Cerrar"))
}

fun AppScreen.openTopBarMenu() {
    topBarButton(0).performClick()
    waitFor(hasText("Descargar capa de mapa"))
}

/** The top bar menu's "Descargar capa de mapa", then CONTINUAR on the alert that it ends with. */
fun AppScreen.downloadLayers() {
    openTopBarMenu()
    onNodeWithText("Descargar capa de mapa").performClick()
    waitFor(hasText("¡Datos descargados!"), 120_000)
    onNodeWithText("CONTINUAR").performClick()
    waitGone(hasText("¡Datos descargados!"))
}

/** The layer button over the map opens the layer selector. */
fun AppScreen.openLayers() {
    onNodeWithContentDescription("Capas del mapa").performClick()
    waitFor(hasText("Mapa base"))
}

/** Taps a layer of the selector by its name. */
fun AppScreen.tapLayer(name: String) {
    onNode(hasContentDescription(name) and hasClickAction()).performClick()
    waitForIdle()
}

/** The colour a text is drawn in (the selector tells the layers that are on by colour only). */
fun AppScreen.textColor(text: String): Color {
    val results = mutableListOf<TextLayoutResult>()
    onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!.invoke(results)
    return results.single().layoutInput.style.color
}

fun AppScreen.bounds(matcher: SemanticsMatcher): Rect = onNode(matcher).fetchSemanticsNode().boundsInRoot
