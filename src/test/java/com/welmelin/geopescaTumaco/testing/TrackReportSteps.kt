package com.welmelin.geopescaTumaco.testing

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.welmelin.geopescaTumaco.core.db.AppDatabase
import com.welmelin.geopescaTumaco.core.permissionsHandler.dataStore.PermissionsDataStore
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Fine and coarse location granted before the activity starts. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class LocationGranted

/** Fine location denied once, so the platform says it may be asked again (a rationale is due). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class LocationAskable

/** The app's server setting points at a closed port (Koin's KtorClientProvider overridden). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ServerDown

/**
 * Prepares what a test's annotations ask for, after App has started Koin and before the activity
 * starts. Goes between AppRule and the compose rule.
 */
class LaunchSetup : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            clearPermissionRecords()
            if (description.getAnnotation(LocationGranted::class.java) != null) {
                shadowOf(app()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
            if (description.getAnnotation(LocationAskable::class.java) != null) {
                shadowOf(app().packageManager)
                    .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
            }
            if (description.getAnnotation(ServerDown::class.java) != null) {
                pointAppAt(CLOSED_PORT_URL)
            }
            base.evaluate()
        }
    }
}

/**
 * Forgets the permission requests PermissionsDataStore recorded: its DataStore is one per process,
 * so without this a test would see the requests of the tests before it.
 */
private fun clearPermissionRecords() {
    val getter = PermissionsDataStore.Companion.javaClass.getDeclaredMethod("getDataStore", Context::class.java)
    getter.isAccessible = true
    @Suppress("UNCHECKED_CAST")
    val store = getter.invoke(PermissionsDataStore.Companion, app()) as DataStore<Preferences>
    runBlocking { store.edit { it.clear() } }
}

fun app(): Application = ApplicationProvider.getApplicationContext<Context>() as Application

/** The lines the stand-in server has appended to one of its work files (tracks.jsonl, reports.jsonl). */
fun stubWorkLines(fileName: String): List<String> =
    File("app/target/stub-work/$fileName").takeIf { it.exists() }?.readLines()?.filter { it.isNotBlank() }
        ?: emptyList()

fun ComposeTestRule.waitForText(text: String, timeout: Long = 10_000) =
    waitUntil(timeout) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForNoText(text: String, timeout: Long = 10_000) =
    waitUntil(timeout) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/** Logged in, the map screen in its default mode. */
fun ComposeTestRule.waitForMap() =
    waitUntil(10_000) {
        onAllNodesWithContentDescription("Registrar reporte").fetchSemanticsNodes().isNotEmpty()
    }

/** A button by its label, shown as text or (on the floating buttons) as its icon's description. */
fun button(label: String) = hasClickAction() and (hasText(label) or hasContentDescription(label, ignoreCase = true))

/** Opens the map's button dial and taps one of its items. */
fun ComposeTestRule.tapDialItem(title: String) {
    waitForMap()
    onNodeWithContentDescription("Menu items").performClick()
    waitFor(button(title))
    onNode(button(title)).performClick()
}

/** Opens the top bar's menu through its last button (the one at the right end of the bar). */
fun AndroidComposeTestRule<*, out ComponentActivity>.openTopBarMenu() {
    waitForMap()
    val buttons = onAllNodes(hasClickAction())
    val inTopBar = buttons.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.top < 100f * density.density }
    buttons[inTopBar.maxBy { it.value.boundsInRoot.left }.index].performClick()
}

/** A progress bar shown with the given value. */
fun progressBarAt(value: Float) = SemanticsMatcher("progress bar at $value") {
    it.config.getOrElseNullable(SemanticsProperties.ProgressBarRangeInfo) { null }?.current == value
}

val anyProgressBar = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)

fun hasState(state: String) = SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, state)
