/*
 * Drives MainActivity's report screens end to end under Robolectric. ReportJobsTest writes a
 * report row straight into the Room database, then opens it from "Mis registros" to view it,
 * upload it, fail to upload it, go back from it or delete it. Each test then checks the screen
 * text, the new lines returned by stubWorkLines and the stored rows. RegisterReportJobsTest goes
 * the other way: it creates a report through the map's register mode and reads the row back. Both
 * classes chain AppRule, LaunchSetup and the compose rule in that order, so the pescador's session
 * is stored before the activity launches.
 */
package com.welmelin.geopescaTumaco

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import com.welmelin.geopescaTumaco.auth.data.local.UserDataStore
import com.welmelin.geopescaTumaco.testing.app
import com.welmelin.geopescaTumaco.testing.button
import com.welmelin.geopescaTumaco.testing.waitFor
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonParser
import com.welmelin.geopescaTumaco.reporte.data.local.db.entity.ReportEntity
import com.welmelin.geopescaTumaco.reporte.data.local.db.mappers.toReport
import com.welmelin.geopescaTumaco.reporte.domain.adapters.IReportRepository
import com.welmelin.geopescaTumaco.testing.AppRule
import com.welmelin.geopescaTumaco.testing.LaunchSetup
import com.welmelin.geopescaTumaco.testing.PESCADOR
import com.welmelin.geopescaTumaco.testing.ServerDown
import com.welmelin.geopescaTumaco.testing.database
import com.welmelin.geopescaTumaco.testing.stubWorkLines
import com.welmelin.geopescaTumaco.testing.waitForMap
import com.welmelin.geopescaTumaco.testing.waitForNoText
import com.welmelin.geopescaTumaco.testing.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import java.util.Calendar

/** My reports, a report's page, upload and delete, from MainActivity. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class ReportJobsTest {
    /**
     * Not annotated as a rule itself; it only runs as the innermost link of the chain below, so
     * the activity launches after the outer rules have set up.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * RuleChain applies the outer rule first: AppRule stores PESCADOR's session and stops Koin at
     * the end. LaunchSetup's statement wraps the compose rule's, and the compose rule launches the
     * activity last.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(LaunchSetup()).around(compose)

    private val description = "Pargo rojo cerca a la boya"
    /**
     * Sets the date and hour in local time; seconds and milliseconds keep the current clock's
     * values, which the date-only checks ("2024-05-14") never see.
     */
    private val noon14May2024 = Calendar.getInstance().apply { set(2024, Calendar.MAY, 14, 12, 0) }.timeInMillis

    /**
     * first() takes the flow's first emission as a one-off snapshot; runBlocking makes the DAO
     * call from the test thread.
     */
    private fun storedReports() = runBlocking { database().reportDao().getAllReports().first() }

    /** A report saved earlier: type Lance, 14 May 2024. */
    private fun storeReport() = runBlocking {
        // fkidtyperegister 3 is the type the list and page show as "Lance", and fkiduser 7 matches
        // PESCADOR. The upload test expects these same values, and the coordinates, in the JSON it
        // sends.
        database().reportDao().addReport(ReportEntity(
            fkidtyperegister = 3, fkiduser = 7, description = description,
            dateregister = noon14May2024, lat = 1.95, lng = -78.9
        ))
    }

    /**
     * Shared path from launch to a report's page. Waiting for the description before clicking
     * keeps the click from racing the list's load from the database.
     */
    private fun openReportPage() {
        compose.waitForMap()
        compose.onNodeWithText("Mis registros").performClick()
        compose.waitForText(description)
        compose.onNodeWithText(description).performClick()
        // "Tipo de reporte" appears only on the report page, so it marks that the page is open,
        // and later its absence marks that the page is closed.
        compose.waitForText("Tipo de reporte")
    }

    @Test
    fun myReportsListsThemAndOpensTheirPage() {
        storeReport()
        compose.waitForMap()
        compose.onNodeWithText("Mis registros").performClick()
        compose.waitForText(description)
        // The list row shows the type name and the date as yyyy-MM-dd, derived from
        // fkidtyperegister 3 and noon14May2024.
        compose.onNodeWithText("Lance").assertExists()
        compose.onNodeWithText("2024-05-14").assertExists()

        compose.onNodeWithText(description).performClick()
        compose.waitForText("Tipo de reporte")
        compose.onNodeWithText("2024-05-14").assertExists()
        compose.onNodeWithText("Lance").assertExists()
        compose.onNodeWithText(description).assertExists()
        // Uses the "marker:<title>" tag scheme that the marker() helper builds: the page's map
        // holds a marker titled "Reporte".
        compose.onNodeWithTag("marker:Reporte").assertExists()

        // The back arrow on the page returns to the list, which must still show the report.
        compose.onNodeWithContentDescription("Regresar").performClick()
        compose.waitForNoText("Tipo de reporte")
        compose.waitForText(description)
    }

    @Test
    fun uploadsAReport() {
        storeReport()
        // Counts the lines already recorded, so drop(before) keeps only what this test sent and
        // single() fails unless exactly one upload request was made.
        val before = stubWorkLines("reports.jsonl").size
        openReportPage()
        compose.onNodeWithText("Subir reporte").performClick()
        // The upload button disappears once the upload has gone through; that is the signal to
        // read the sent lines.
        compose.waitForNoText("Subir reporte")

        val sent = stubWorkLines("reports.jsonl").drop(before).map { JsonParser.parseString(it).asJsonObject }.single()
        assertEquals(listOf(3, 7), listOf(sent["fkidtyperegister"].asInt, sent["fkiduser"].asInt))
        assertEquals(description, sent["description"].asString)
        // The millisecond timestamp is sent as a date-only string, not a number.
        assertEquals("2024-05-14", sent["dateregister"].asString)
        assertEquals(listOf(1.95, -78.9), listOf(sent["lat"].asDouble, sent["lng"].asDouble))
        // A successful upload also marks the stored row as uploaded.
        assertTrue(storedReports().single().uploaded)
    }

    @Test
    @ServerDown
    fun aFailedUploadLeavesItNotUploaded() {
        storeReport()
        openReportPage()
        compose.onNodeWithText("Subir reporte").performClick()
        // The repository comes from Koin, which App started. Calling uploadReport directly shows
        // that it returns a failed Result under @ServerDown, independent of what the UI shows.
        val repository: IReportRepository = GlobalContext.get().get()
        assertTrue(runBlocking { repository.uploadReport(storedReports().single().toReport()) }.isFailure)
        // After the UI's own upload attempt settles, the button must still be there and the row
        // must still be not uploaded.
        compose.waitForIdle()
        compose.onNodeWithText("Subir reporte").assertExists()
        assertFalse(storedReports().single().uploaded)
    }

    @Test
    fun deletesAReportOrGoesBack() {
        storeReport()
        openReportPage()
        // "Volver" leaves the page without deleting: the list shows the report again.
        compose.onNodeWithText("Volver").performClick()
        compose.waitForNoText("Tipo de reporte")
        compose.waitForText(description)

        compose.onNodeWithText(description).performClick()
        compose.waitForText("Eliminar")
        // "Eliminar" deletes the report and closes the page. The list then drops the row, and the
        // database table ends empty.
        compose.onNodeWithText("Eliminar").performClick()
        compose.waitForNoText("Tipo de reporte")
        compose.onNodeWithText("Mis registros").assertExists()
        compose.waitForNoText(description)
        assertTrue(storedReports().isEmpty())
    }
}

/**
 * Registering a report from the map. On the default screen: on the tall one of the other
 * tests, Robolectric never lets the InputDialog's text field settle.
 */
@RunWith(AndroidJUnit4::class)
class RegisterReportJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(LaunchSetup()).around(compose)

    private fun storedReports() = runBlocking { database().reportDao().getAllReports().first() }

    /** Register mode, the map dragged so its centre goes east, the dialog filled and accepted. */
    private fun registerReport(text: String) {
        compose.onNodeWithContentDescription("Registrar reporte").performClick()
        compose.waitFor(button("Confirmar ubicación"))
        compose.onNodeWithTag("googleMap").performTouchInput { swipe(center, center - Offset(300f, 0f), 500) }
        compose.onNode(button("Confirmar ubicación")).performClick()
        compose.waitForText("Agregar reporte")
        compose.onNode(hasSetTextAction()).performTextInput(text)
        // Picks the third radio button of the dialog; the test below expects that choice to be
        // stored as fkidtyperegister 3.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))[2].performClick()
        compose.onNodeWithText("Aceptar").performClick()
    }

    @Test
    fun registersAReportAtTheMapCentre() {
        compose.waitForMap()
        registerReport("Bagre en la bocana")
        compose.waitForText("Reporte guardado")

        val report = storedReports().single()
        // fkiduser comes out as 7, PESCADOR's id from the stored session, with no user entered on
        // screen.
        assertEquals(listOf(7, 3, "Bagre en la bocana"), listOf(report.fkiduser, report.fkidtyperegister, report.description))
        // The swipe is purely horizontal, so latitude must stay within 0.01 of 2.061241 while
        // longitude must exceed -78.748453 by more than 0.01.
        assertEquals(2.061241, report.lat, 0.01)
        assertTrue("the centre moved east: ${report.lng}", report.lng > -78.748453 + 0.01)
        // The report is stamped with the time of saving, so it must lie within the last minute.
        assertTrue(System.currentTimeMillis() - report.dateregister < 60_000)

        // Dismissing the confirmation returns to the plain map: the register-mode button is gone.
        compose.onNodeWithText("Aceptar").performClick()
        compose.waitForNoText("Reporte guardado")
        compose.waitForMap()
        compose.onNode(button("Confirmar ubicación")).assertDoesNotExist()
    }

    @Test
    fun aFailedSaveSaysSo() {
        compose.waitForMap()
        // With the session deleted after launch, saving fails: the dialog says "Reporte no
        // guardado" and no row is written.
        runBlocking { UserDataStore(app()).deleteSession() }
        registerReport("Sin sesión")
        compose.waitForText("Reporte no guardado")
        compose.onNodeWithText("Reporte guardado").assertDoesNotExist()
        assertTrue(storedReports().isEmpty())
    }
}
