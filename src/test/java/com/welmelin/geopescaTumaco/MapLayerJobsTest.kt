/*
 * Drives the map's layer features through MainActivity's UI: the download of the day files,
 * species overlays, the legend, the base map type, reference markers, POI search, stored tracks
 * and reports, the download with the server down, and the progress values the download use case
 * reports. Each class puts AppRule(PESCADOR) outside the activity rule, and any server or database
 * step between them, so that state is in place before the activity launches. The map's state is
 * read back through test tags and StateDescription texts such as "2 points", a tile count or a map
 * type name.
 */
package com.welmelin.geopescaTumaco

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLineEntity
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLocationEntity
import com.welmelin.geopescaTumaco.mapa.domain.usecases.DownloadGpkgUseCase
import com.welmelin.geopescaTumaco.reporte.data.local.db.entity.ReportEntity
import com.welmelin.geopescaTumaco.testing.AppRule
import com.welmelin.geopescaTumaco.testing.PESCADOR
import com.welmelin.geopescaTumaco.testing.beforeActivity
import com.welmelin.geopescaTumaco.testing.bounds
import com.welmelin.geopescaTumaco.testing.count
import com.welmelin.geopescaTumaco.testing.database
import com.welmelin.geopescaTumaco.testing.downloadLayers
import com.welmelin.geopescaTumaco.testing.marker
import com.welmelin.geopescaTumaco.testing.openLayers
import com.welmelin.geopescaTumaco.testing.openSearch
import com.welmelin.geopescaTumaco.testing.openTopBarMenu
import com.welmelin.geopescaTumaco.testing.serverDown
import com.welmelin.geopescaTumaco.testing.tapLayer
import com.welmelin.geopescaTumaco.testing.textColor
import com.welmelin.geopescaTumaco.testing.waitFor
import com.welmelin.geopescaTumaco.testing.waitForMap
import com.welmelin.geopescaTumaco.testing.waitGone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import java.io.File
import kotlin.math.abs

/**
 * Shared matchers that count, waitFor and waitGone use to find the tile overlay and the polylines
 * by their test tags.
 */
private val tileOverlay = hasTestTag("tileOverlay")
private val polyline = hasTestTag("polyline")

/** The map layer jobs, run by the pescador from MainActivity against the stand-in server. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class MapLayerJobsTest {
    private val app = createAndroidComposeRule<MainActivity>()

    // AppRule wraps the activity rule, so the logged-in pescador exists before MainActivity
    // starts.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(app)

    @Test
    fun downloadsTheDaysLayers() {
        app.waitForMap()
        app.openTopBarMenu()
        app.onNodeWithText("Descargar capa de mapa").performClick()
        // The determinate progress bar must show before the done text. The 120-second wait covers
        // all three files.
        app.waitFor(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        app.waitFor(hasText("¡Datos descargados!"), 120_000)

        val files = ApplicationProvider.getApplicationContext<Context>().filesDir
        // first() takes the DAO flow's current list once, and runBlocking holds the test thread
        // until it arrives.
        val rows = runBlocking { database().gpkgFileDao().getAllGpkgFiles().first() }
        val names = listOf("today.gpkg", "tomorrow.gpkg", "after_tomorrow.gpkg")
        // Both lists are sorted, so the order in which the rows were stored does not matter.
        assertEquals(names.sorted(), rows.map { it.name }.sorted())
        // length() is 0 for a missing file, so this catches both an absent file and an empty one.
        // The file name is the failure message.
        names.forEach { assertTrue(it, File(files, it).length() > 0) }
        // Each row's path must be the absolute path of its file under filesDir.
        assertEquals(names.map { File(files, it).absolutePath }.sorted(), rows.map { it.path }.sorted())

        // CONTINUAR must dismiss both the done text and the progress bar.
        app.onNodeWithText("CONTINUAR").performClick()
        app.waitGone(hasText("¡Datos descargados!"))
        app.waitGone(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
    }

    /** A species chosen before any download gives no overlay; the day's file then brings it, and "Ninguna" hides it. */
    @Test
    fun showsTheSpeciesZppOverlayOfTheChosenDay() {
        app.waitForMap()
        app.openLayers()
        app.onNodeWithText("Ir a catálogo").performClick()
        app.waitFor(hasText("Seleccion de las especies."))
        listOf("Pargo lunarejo", "Corvina", "Dorado", "Atún aleta amarilla").forEach { app.onNodeWithText(it).assertExists() }
        app.onNodeWithText("Dorado").performClick()
        app.waitFor(hasText("Especie: Dorado"))
        app.onNodeWithText("Zonas potenciales de pesca (ZPP) para la especie Dorado").assertExists()
        assertEquals(0, app.count(tileOverlay))

        app.downloadLayers()
        listOf("Hoy", "Mañana", "Pasado Mañana").forEach { day ->
            app.tapLayer(day)
            // The overlay must exist exactly once and also report at least one drawn tile.
            // Switching days replaces the overlay instead of adding a second one.
            app.waitUntil(30_000) { app.count(tileOverlay) == 1 && tiles() > 0 }
        }
        app.tapLayer("Ninguna")
        app.waitGone(tileOverlay)
    }

    @Test
    fun legendShowsTheProbabilityClasses() {
        app.waitForMap()
        app.onNodeWithContentDescription("Legend").performClick()
        app.waitFor(hasText("Probabilidad (%)"))
        // onNodeWithText matches whole texts by default, so each class label must appear exactly
        // as written, spaces included.
        listOf("sin dato", "0 - 20", "20 40", "40 60", "60 80", "80 100").forEach { app.onNodeWithText(it).assertExists() }
    }

    @Test
    fun switchesTheBaseLayer() {
        app.waitForMap()
        // The map starts in the HYBRID type, which the selector shows as Satélite.
        assertEquals("HYBRID", mapType())
        app.openLayers()
        // The selected and unselected options differ in text colour. These two colours are kept as
        // "on" and "off" for the checks after each tap.
        val on = app.textColor("Satélite")
        val off = app.textColor("Street")
        assertNotEquals(on, off)

        // Tapping Street switches the map to NORMAL and swaps the two text colours.
        app.tapLayer("Street")
        assertEquals("NORMAL", mapType())
        assertEquals(on, app.textColor("Street"))
        assertEquals(off, app.textColor("Satélite"))

        app.tapLayer("Satélite")
        assertEquals("HYBRID", mapType())
        assertEquals(on, app.textColor("Satélite"))
    }

    @Test
    fun referenceLayersShowTheirCategorysMarkers() {
        // Two marker names for each of the four reference layers, eight in all.
        val byLayer = mapOf(
            "Caladero" to listOf("Caladero Mar Afuera", "Caladero Punta Cascajal"),
            "Boya" to listOf("Boya Roja", "Boya Verde"),
            "POI en mar" to listOf("Roca Negra", "Bajo Sabaleta"),
            "POI en tierra" to listOf("Playa El Morro", "Playa Bocagrande"),
        )
        app.waitForMap()
        app.openLayers()
        byLayer.forEach { (layer, names) ->
            app.tapLayer(layer)
            names.forEach { app.waitFor(marker(it)) }
        }
        // Each name has already matched at least once, so a total of 8 over 8 names means every
        // marker appears exactly once.
        assertEquals(8, byLayer.values.flatten().sumOf { app.count(marker(it)) })

        // Tapping a shown layer hides it. Only Boya's markers go, and Roca Negra of "POI en mar"
        // stays.
        app.tapLayer("Boya")
        app.waitGone(marker("Boya Roja"))
        assertEquals(0, app.count(marker("Boya Verde")))
        assertEquals(1, app.count(marker("Roca Negra")))
    }

    /** Case-insensitive filter; a tapped row closes the sheet and the map centres on the POI's marker. */
    @Test
    fun searchCentresTheMapOnTheChosenPoi() {
        app.waitForMap()
        app.openSearch()
        app.waitFor(hasText("Playa El Morro"))
        // All eight POIs are listed before any text is typed.
        assertEquals(8, listOf("Playa El Morro", "Playa Bocagrande", "Roca Negra", "Bajo Sabaleta", "Caladero Mar Afuera",
            "Caladero Punta Cascajal", "Boya Roja", "Boya Verde").sumOf { app.count(hasText(it)) })

        app.onNode(hasSetTextAction()).performTextInput("bOYA")
        app.waitGone(hasText("Roca Negra"))
        app.onNodeWithText("Boya Roja").assertExists()
        app.onNodeWithText("Boya Verde").performClick()

        // The sheet counts as closed once its Cerrar button is gone.
        app.waitGone(hasText("Cerrar"))
        app.waitFor(marker("Boya Verde"))
        val pin = app.bounds(marker("Boya Verde"))
        val map = app.bounds(hasTestTag("googleMap"))
        // A Google Maps marker is anchored at its bottom centre by default, so a centred POI puts
        // the pin's bottom edge, not its middle, at the map's vertical centre, within 2 px.
        assertEquals(map.center.x, pin.center.x, 2f)
        assertEquals(map.center.y, pin.bottom, 2f)
    }

    @Test
    fun cerrarClosesTheSearchAndClearsTheQuery() {
        app.waitForMap()
        app.openSearch()
        app.onNode(hasSetTextAction()).performTextInput("playa")
        app.waitGone(hasText("Boya Roja"))
        app.onNodeWithText("Cerrar").performClick()
        app.waitGone(hasText("Cerrar"))

        app.openSearch()
        app.waitFor(hasText("Boya Roja"))
        // After reopening, the full list is back and the field's EditableText is empty.
        assertEquals("", app.onNode(hasSetTextAction()).fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
    }

    // The overlay's StateDescription starts with a count, for example "12 tiles" gives 12. A text
    // in any other form makes toInt throw.
    private fun tiles() = app.onNodeWithTag("tileOverlay").fetchSemanticsNode()
        .config[SemanticsProperties.StateDescription].substringBefore(" tiles").toInt()

    // The map's StateDescription holds the map type's name, for example HYBRID or NORMAL.
    private fun mapType() = app.onNodeWithTag("googleMap").fetchSemanticsNode().config[SemanticsProperties.StateDescription]
}

/** User layers over stored tracks and reports, put in the app's Room database before the activity starts. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class UserLayerJobsTest {
    private val app = createAndroidComposeRule<MainActivity>()

    /**
     * beforeActivity runs between AppRule and the activity, so the seeded rows are in Room before
     * the map first reads them.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(beforeActivity {
        runBlocking {
            val db = database()
            listOf(3, 2).forEachIndexed { i, points ->
                val line = db.trackLineDao().addTrackLine(TrackLineEntity(insertionTimestamp = 1_765_000_000_000L + i)).toInt()
                repeat(points) { db.trackLocationDao().addTrackLocation(TrackLocationEntity(lat = 1.85 + it / 100.0, lng = -78.8 - i / 10.0, lineId = line)) }
            }
            db.reportDao().addReport(ReportEntity(fkidtyperegister = 1, fkiduser = 7, description = "Buen pargo", dateregister = 1_765_000_000_000L, lat = 1.86, lng = -78.79))
            db.reportDao().addReport(ReportEntity(fkidtyperegister = 3, fkiduser = 7, description = "Lance de corvina", dateregister = 1_765_000_000_000L, lat = 1.9, lng = -78.85))
        }
    }).around(app)

    @Test
    fun trackingShowsEveryStoredTrackAsALine() {
        app.waitForMap()
        assertEquals(0, app.count(polyline))
        app.openLayers()
        app.tapLayer("Tracking")
        // Two stored lines give two polylines. Their point counts are sorted, so the drawing order
        // does not matter.
        app.waitUntil(10_000) { app.count(polyline) == 2 }
        val points = app.onAllNodes(polyline).fetchSemanticsNodes().map { it.config[SemanticsProperties.StateDescription] }
        assertEquals(listOf("2 points", "3 points"), points.sorted())

        // A second tap on Tracking hides every line again.
        app.tapLayer("Tracking")
        app.waitGone(polyline)
    }

    @Test
    fun registrosShowsTheSavedReportsAsMarkers() {
        app.waitForMap()
        // The seeded reports' markers appear before any layer is tapped, so Registros starts
        // switched on.
        app.waitFor(marker("Sitio de pesca"))
        app.waitFor(marker("Lance"))
        app.openLayers()
        app.tapLayer("Registros")
        // Switching Registros off removes both report markers.
        app.waitGone(marker("Sitio de pesca"))
        assertEquals(0, app.count(marker("Lance")))
        app.tapLayer("Registros")
        app.waitFor(marker("Lance"))
    }
}

/** With the server down the download ends in the "¡Error!" alert, which CONTINUAR hides. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class LayerDownloadServerDownTest {
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(serverDown()).around(app)

    @Test
    fun downloadWithTheServerDownShowsTheError() {
        app.waitForMap()
        app.openTopBarMenu()
        app.onNodeWithText("Descargar capa de mapa").performClick()
        app.waitFor(hasText("¡Error!"), 30_000)
        // A failed download leaves no gpkg row.
        assertEquals(0, runBlocking { database().gpkgFileDao().getAllGpkgFiles().first() }.size)
        app.onNodeWithText("CONTINUAR").performClick()
        app.waitGone(hasText("¡Error!"))
    }
}

/** The download's progress, as the app's DownloadGpkgUseCase reports it to the bar: the overall fraction of the three files. */
@RunWith(AndroidJUnit4::class)
class DownloadProgressTest {
    /**
     * No activity is launched here: AppRule alone sets up Koin, and the use case is taken from its
     * global context.
     */
    @get:Rule
    val rules = AppRule(PESCADOR)

    @Test
    fun progressIsTheOverallFractionOfTheThreeFiles() {
        val seen = mutableListOf<Float>()
        // Each progress value is added under a lock on the list, so the test does not rely on the
        // callback running on this thread.
        val result = runBlocking { GlobalContext.get().get<DownloadGpkgUseCase>().invoke { synchronized(seen) { seen += it } } }
        assertTrue(result.isSuccess)
        // Every value must lie in 0..1. Consecutive values may drop by at most 1e-5, and the
        // values must pass 1/3 and 2/3 within 1e-6, as each finished file adds a third.
        assertTrue(seen.toString(), seen.all { it in 0f..1f })
        assertTrue(seen.toString(), seen.zipWithNext().all { (a, b) -> b > a - 1e-5f })
        assertTrue(seen.toString(), seen.any { abs(it - 1f / 3) < 1e-6f } && seen.any { abs(it - 2f / 3) < 1e-6f })
        // Ktor may hand the last reports over a few millionths out of order, as allowed above.
        assertEquals(1f, seen.max(), 1e-6f)
        // The last report must also be the whole, to within 1e-5.
        assertEquals(1f, seen.last(), 1e-5f)
    }
}
