/*
 * Drives the logged-in main screen. The leftmost top-bar button opens the drawer and its close
 * button closes it. Each drawer item opens an info screen whose back arrow returns, and the bottom
 * bar switches between the map and the records. drawerOpen re-reads the tree on every call, so
 * waitUntil can poll it. The records test writes a report straight into the Room database, from
 * Koin, before switching tabs.
 */
package com.welmelin.geopescaTumaco

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welmelin.geopescaTumaco.core.db.AppDatabase
import com.welmelin.geopescaTumaco.reporte.data.local.db.entity.ReportEntity
import com.welmelin.geopescaTumaco.testing.AppRule
import com.welmelin.geopescaTumaco.testing.PESCADOR
import com.welmelin.geopescaTumaco.testing.shown
import com.welmelin.geopescaTumaco.testing.topBarButton
import com.welmelin.geopescaTumaco.testing.waitForMain
import com.welmelin.geopescaTumaco.testing.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/** The drawer, the info screens it opens, and the bottom bar, from the logged-in Main screen. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class NavigationJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(compose)

    /**
     * A getter, so each read checks whether the close-menu button is shown at that moment.
     */
    private val drawerOpen get() = compose.shown(hasContentDescription("Cerrar menú"))

    @Test
    fun theMenuIconOpensTheDrawerAndItsCloseButtonClosesIt() {
        compose.waitForMain()
        // The drawer opens from the leftmost button of the top bar.
        compose.topBarButton(leftmost = true).performClick()
        compose.waitUntil(5_000) { drawerOpen }

        compose.onNodeWithContentDescription("Cerrar menú").performClick()
        compose.waitUntil(5_000) { !drawerOpen }
    }

    @Test
    fun eachDrawerItemOpensItsInfoScreenAndTheBackArrowReturns() {
        compose.waitForMain()
        listOf(
            Triple("Acerca de", "Acerca de Geopesca Tumaco 2.0", "Modelación e identificación de zonas potenciales de pesca"),
            Triple("Responsabilidades", "Descargo de responsabilidades", "caballos de Troya"),
            Triple("Créditos", "Créditos", "Universidad Nacional de Colombia - Sede Tumaco")
        ).forEach { (item, title, text) ->
            compose.topBarButton(leftmost = true).performClick()
            compose.waitUntil(5_000) { drawerOpen }
            compose.onNode(hasText(item) and hasClickAction()).performClick()

            compose.waitForText(text, substring = true)
            compose.onNodeWithText(title).assertIsDisplayed()
            compose.onNodeWithContentDescription("Regresar").performClick()
            // The main screen is back, seen by "Mis registros", and the drawer is closed, before
            // the next item is tried.
            compose.waitUntil(5_000) { compose.shown(hasText("Mis registros")) && !drawerOpen }
        }
    }

    @Test
    fun theBottomBarSwitchesBetweenTheMapAndTheRecords() {
        compose.waitForMain()
        // The report is stored under PESCADOR's iduser, and then the records tab must list it.
        runBlocking {
            GlobalContext.get().get<AppDatabase>().reportDao().addReport(
                ReportEntity(fkidtyperegister = 3, fkiduser = PESCADOR.iduser, description = "Red de prueba",
                    dateregister = 1_718_000_000_000, lat = 1.8, lng = -78.8)
            )
        }
        compose.onNodeWithContentDescription("Capas del mapa").assertIsDisplayed()

        compose.onNode(hasText("Mis registros") and hasClickAction()).performClick()
        compose.waitForText("Red de prueba")
        // The map's layer button is gone while the records are shown.
        compose.onNodeWithContentDescription("Capas del mapa").assertDoesNotExist()

        compose.onNode(hasText("Mapa") and hasClickAction()).performClick()
        compose.waitUntil(5_000) { compose.shown(hasContentDescription("Capas del mapa")) }
        // Back on the map, the report's text is no longer in the tree.
        compose.onNodeWithText("Red de prueba").assertDoesNotExist()
    }
}
