/*
 * Drives the map tools through MainActivity and checks what they show: distance measuring, point
 * parameters, tides and the moon phase. Further classes check the moon image's colour by
 * visibility, tides with the server down, and the point-info spinner while the server stays
 * silent. Shown values are compared with serverAnswer's data or with text patterns. Each flow ends
 * by closing the tool and calling assertDefaultMode, so every tool must hand the screen back in
 * the same state.
 */
package com.welmelin.geopescaTumaco

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertContentDescriptionEquals
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasStateDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welmelin.geopescaTumaco.mapa.domain.model.Moon
import com.welmelin.geopescaTumaco.mapa.domain.model.MoonPhase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetPointInfoUseCase
import com.welmelin.geopescaTumaco.mapa.ui.composables.mareas.MoonImage
import com.welmelin.geopescaTumaco.testing.AppRule
import com.welmelin.geopescaTumaco.testing.PESCADOR
import com.welmelin.geopescaTumaco.testing.START_LAT
import com.welmelin.geopescaTumaco.testing.SilentServer
import com.welmelin.geopescaTumaco.testing.assertDefaultMode
import com.welmelin.geopescaTumaco.testing.letRun
import com.welmelin.geopescaTumaco.testing.moveMapBy
import com.welmelin.geopescaTumaco.testing.openTool
import com.welmelin.geopescaTumaco.testing.serverAnswer
import com.welmelin.geopescaTumaco.testing.serverDown
import com.welmelin.geopescaTumaco.testing.waitFor
import com.welmelin.geopescaTumaco.testing.waitGone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.cos

/** The FabDial's map tools as a logged-in user runs them, against the stand-in server. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class MapToolJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(compose)

    /**
     * The measuring line is found by the same polyline tag the track lines use.
     */
    private val measureLine = hasTestTag("polyline")

    /**
     * Returns the node's texts as plain strings, or an empty list when it has none.
     */
    private fun texts(node: SemanticsNode) = node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    /** The measured length as the card shows it (the one number with one decimal). */
    private fun length(): Double {
        // Keeps only strings that are a number with one digit after a point or comma. single()
        // fails on zero or several matches, and the comma becomes a point before parsing, so "5,4"
        // gives 5.4.
        val shown = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap(::texts).filter { it.matches(Regex("-?\\d+[.,]\\d")) }
        return shown.single().replace(',', '.').toDouble()
    }

    @Test
    fun measuresTheDistanceAlongTheAddedPointsToTheMapCentre() {
        compose.openTool("Medir")
        compose.onNodeWithText("Longitud").assertIsDisplayed()
        compose.onNodeWithText("millas").assertIsDisplayed()
        // Retroceder with no point yet leaves the empty line.
        compose.onNodeWithText(" Retroceder").performClick()
        assertEquals(0.0, length(), 0.0)

        compose.onNodeWithContentDescription("Agregar ubicación").performClick()
        // 10 km west along the parallel.
        compose.moveMapBy(east = -10.0 / (6371.009 * cos(Math.toRadians(START_LAT))) * 180 / Math.PI)
        compose.waitUntil(5_000) { length() > 0.0 }
        // 10 km is about 5.4 nautical miles (10 / 1.852 ≈ 5.40), shown within 0.1.
        assertEquals(5.4, length(), 0.1)
        compose.onNode(measureLine and hasStateDescription("2 points")).assertExists()

        // Another point at the unchanged centre adds nothing to the length. Retroceder then
        // removes it, back to 2 points and 5.4.
        compose.onNodeWithContentDescription("Agregar ubicación").performClick()
        compose.onNode(measureLine and hasStateDescription("3 points")).assertExists()
        compose.onNodeWithText(" Retroceder").performClick()
        compose.onNode(measureLine and hasStateDescription("2 points")).assertExists()
        assertEquals(5.4, length(), 0.1)

        // Detener closes the card and removes the line.
        compose.onNodeWithText(" Detener").performClick()
        compose.waitGone(hasText("Longitud"))
        compose.onNode(measureLine).assertDoesNotExist()
        compose.assertDefaultMode()
    }

    /**
     * Near the north edge of the server's data, where the upper-left pixel of the box the app asks
     * about (0.1 degrees north of the centre) has no data: the centre's own values are listed.
     */
    @Test
    fun listsTheSevenParametersAtTheMapCentre() {
        compose.openTool("Información de punto")
        compose.onNodeWithText("Seleccione una ubicación en el mapa para visualizar sus parámetros").assertExists()
        // Moves the map centre north to latitude 2.6.
        compose.moveMapBy(north = 2.6 - START_LAT, startY = 0.05f)
        compose.onNodeWithText("Confirmar Ubicación").performClick()
        compose.waitFor(hasText("Temperatura Superficial del Mar"))

        val items = listOf(
            "Temperatura Superficial del Mar" to "[°C]",
            "Salinidad Superficial del Mar" to "[psu]",
            "Velocidad hacia el E de las corrientes superficiales" to "[m/s]",
            "Velocidad hacia el N de las corrientes superficiales" to "[m/s]",
            "Concentración de clorofila-a en agua de mar" to "[mg/m3]",
            "Productividad Primaria Neta" to "[mg/m2/día]",
            "Producción primaria neta de biomasa" to "[mg/m3/día]",
        )
        // The cards' row is the only node with a scroll-to-index action.
        val row = compose.onNode(hasScrollToIndexAction())
        val rowBounds = row.fetchSemanticsNode().boundsInRoot
        // One card width in pixels, used to keep texts within a single card.
        val cardWidth = with(compose.density) { 184.dp.toPx() }
        // Scrolls each card into view, then gathers the texts whose centres lie within one card
        // width right of the title's left edge and inside the row's height.
        items.forEachIndexed { index, (title, units) ->
            row.performScrollToIndex(index)
            val left = compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot.left
            // The texts of this parameter's card: its title, value, units and kind.
            val card = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
                .filter { it.boundsInRoot.center.x in left..left + cardWidth && it.boundsInRoot.center.y in rowBounds.top..rowBounds.bottom }
                .flatMap(::texts)
            // The card must show its units and a value with two decimals, for example 27.45.
            assertTrue("$title: $card", units in card && card.any { it.matches(Regex("-?\\d+\\.\\d{2}")) })
        }

        compose.onNodeWithText("Cerrar").performClick()
        compose.waitGone(hasText("Confirmar Ubicación"))
        compose.assertDefaultMode()
    }

    @Test
    fun aPointOutsideTheServersDataShowsTheErrorText() {
        compose.openTool("Información de punto")
        // East of Tumaco's coast: land, where the server has no values.
        compose.moveMapBy(east = 0.3)
        compose.onNodeWithText("Confirmar Ubicación").performClick()
        compose.waitFor(hasText("Ha ocurrido un error al obtener la información, por favor intente con otra ubicación"))

        // The use case's failure names the parameter it could not get.
        val failure = runBlocking { GlobalContext.get().get<GetPointInfoUseCase>()(2.06, -78.4, "today") }
        // Called directly with 2.06, -78.4 and "today", the use case must fail, with a message
        // naming thetao.
        assertEquals("Error al obtener el valor de thetao", failure.exceptionOrNull()?.message)
    }

    @Test
    fun drawsTheComingTidesWithTheirLabels() {
        compose.openTool("Mareas")
        compose.onNodeWithText("Pronóstico de las mareas en los próximos días").assertIsDisplayed()
        // Waits until the chart holds data, which is when its state is no longer "0 values".
        compose.waitFor(hasTestTag("lineChart") and hasStateDescription("0 values").not())

        val tides = serverAnswer("getTides").map { it.asJsonObject }
        compose.onNodeWithTag("lineChart").assertContentDescriptionEquals("Metros")
        // The chart holds one value per tide in the server's answer, and each tide's label
        // appears.
        compose.onNode(hasTestTag("lineChart") and hasStateDescription("${tides.size} values")).assertExists()
        tides.forEach { compose.onNodeWithText(tideLabel(it["time"].asString)).assertExists() }

        compose.onNodeWithContentDescription("Cerrar").performClick()
        compose.waitGone(hasTestTag("lineChart"))
        compose.assertDefaultMode()
    }

    /** "d1" today, "d2" tomorrow, "d3" the day after (else the date), then the hour, as "d2-03 pm". */
    private fun tideLabel(time: String): String {
        // The instant is converted to the device's zone before its date and hour are taken.
        val local = Instant.parse(time).atZone(ZoneId.systemDefault())
        // Counts whole days from today. For example, tomorrow gives 1, so "d2". A negative count
        // or one of 3 or more falls to the dd/MM/yyyy form.
        val day = when (val days = ChronoUnit.DAYS.between(LocalDate.now(), local.toLocalDate())) {
            in 0..2 -> "d${days + 1}"
            else -> local.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        }
        // ENGLISH fixes the AM/PM text, and ROOT lowercases it, so 15:00 gives "03 pm".
        return "$day-" + local.format(DateTimeFormatter.ofPattern("hh a", Locale.ENGLISH)).lowercase(Locale.ROOT)
    }

    @Test
    fun showsTodaysMoon() {
        compose.openTool("Fases lunares")
        compose.onNodeWithText("Fase Lunar para el día de hoy").assertIsDisplayed()
        // Waits for the moon text, matched by its opening words as a substring.
        compose.waitFor(hasText("Fase complatada", substring = true))

        val moon = serverAnswer("getMoon")[0].asJsonObject
        compose.onNodeWithContentDescription("Fase lunar").assertIsDisplayed()
        compose.onNodeWithText(moon["phase"].asString).assertIsDisplayed()
        // Each value is parsed to Double and printed again, so a phase_val of "45" shows as 45.0.
        compose.onNodeWithText(
            "Fase complatada al ${moon["phase_val"].asString.toDouble()}% y un " +
                "${moon["visible"].asString.toDouble()}% de visibilidad de la luna."
        ).assertIsDisplayed()
        compose.onNodeWithText(moon["description"].asString).assertIsDisplayed()

        compose.onNodeWithContentDescription("Cerrar").performClick()
        compose.waitGone(hasText("Fase Lunar para el día de hoy"))
        compose.assertDefaultMode()
    }
}

/** The moon card's image of a crescent follows its visibility, a percentage. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MoonImageTest {
    /**
     * A bare compose rule with no activity. AppRule still runs first.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule()).around(compose)

    @Test
    fun aCrescentShowsTheImageOfItsVisibilityBand() {
        // Held in Compose state, so each new value recomposes MoonImage.
        var visibility by mutableDoubleStateOf(0.0)
        compose.setContent { MoonImage(Moon("", "", MoonPhase.WAXING_CRESCENT, "Luna creciente", "", 0.0, visibility)) }
        // The placeholders' colours: luna_creciente, luna_cuarto_creciente, luna_creciente_convexa.
        mapOf(20.0 to 0xFF546E7A, 50.0 to 0xFF90A4AE, 80.0 to 0xFFCFD8DC).forEach { (percent, colour) ->
            visibility = percent
            // Lets recomposition finish before the image is captured.
            compose.waitForIdle()
            val image = compose.onNodeWithContentDescription("Fase lunar").captureToImage().asAndroidBitmap()
            // Compares the centre pixel as an ARGB int. toInt() keeps the low 32 bits of the Long
            // colour.
            assertEquals("visibility $percent", colour.toInt(), image.getPixel(image.width / 2, image.height / 2))
        }
    }
}

/** The tools while the server is down. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class MapToolsServerDownTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(serverDown()).around(compose)

    @Test
    fun tidesShowNoChartAndTheAppGoesOn() {
        compose.openTool("Mareas")
        // Gives the failed request 2 seconds to settle before the chart is checked.
        compose.letRun(2_000)
        compose.onNode(hasTestTag("lineChart") and hasStateDescription("0 values")).assertExists()
        // No tide label, as "d1-03 pm", under it.
        val labels = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            .filter { it.matches(Regex("(d\\d|\\d\\d/\\d\\d/\\d{4})-\\d\\d [ap]m")) }
        // Any match, in either day form, would mean tides were drawn without data.
        assertEquals(emptyList<String>(), labels)

        compose.onNodeWithContentDescription("Cerrar").performClick()
        compose.waitGone(hasTestTag("lineChart"))
        compose.assertDefaultMode()
    }
}

/** Point information while the server has not answered yet. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class PointInfoWaitTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * SilentServer sits between AppRule and the activity, so requests get no answer and the wait
     * never ends on its own.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(SilentServer()).around(compose)

    @Test
    fun showsTheSpinnerWhileWaitingAndCerrarReturns() {
        compose.openTool("Información de punto")
        compose.onNodeWithText("Confirmar Ubicación").performClick()
        // The indeterminate bar is the loading spinner shown while the request is pending.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate))
            .assertIsDisplayed()

        compose.onNodeWithText("Cerrar").performClick()
        compose.waitGone(hasText("Confirmar Ubicación"))
        compose.assertDefaultMode()
    }
}
