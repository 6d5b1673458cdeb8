/*
 * Covers session handling through MainActivity. SessionJobsTest starts with no stored session and
 * logs in through the login screen against the server that AppRule starts. It checks the button's
 * enabled state, the show-password toggle, the welcome or error toast and the stored user id.
 * LoggedInSessionJobsTest starts with PESCADOR's session stored: main opens directly, and it logs
 * out from the drawer or from the top-bar menu, each ending on login. Neither class chains
 * LaunchSetup, only AppRule around the compose rule.
 */
package com.welmelin.geopescaTumaco

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.text.AnnotatedString
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welmelin.geopescaTumaco.testing.AppRule
import com.welmelin.geopescaTumaco.testing.PESCADOR
import com.welmelin.geopescaTumaco.testing.assertAFreshStartShowsLogin
import com.welmelin.geopescaTumaco.testing.loginFields
import com.welmelin.geopescaTumaco.testing.shown
import com.welmelin.geopescaTumaco.testing.storedUserId
import com.welmelin.geopescaTumaco.testing.topBarButton
import com.welmelin.geopescaTumaco.testing.waitForLogin
import com.welmelin.geopescaTumaco.testing.waitForMain
import com.welmelin.geopescaTumaco.testing.whileTheDiskIsSlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Splash with a stored session, login against the stand-in server, and both logouts. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class SessionJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * AppRule with no argument deletes any stored session before launch, so each test starts on
     * the login screen.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule()).around(compose)

    @Test
    fun logsInAndOpensMainWithLoginOffTheBackStack() {
        compose.waitForLogin()
        val (email, password) = compose.loginFields()
        email.performTextInput("pescador@tumaco.co")
        // With only three characters in the password, INGRESAR stays disabled.
        password.performTextInput("tum")
        compose.onNodeWithText("INGRESAR").assertIsNotEnabled()
        // performTextInput appends, so the field now holds "tumaco2024".
        password.performTextInput("aco2024")
        // The field's editable-text semantics equals the plain password only while the password is
        // visible; masked, it does not match.
        val showsThePassword = SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString("tumaco2024"))
        password.assert(!showsThePassword)
        // Two taps on the eye icon show the password and then hide it again.
        compose.onNodeWithContentDescription("Ver contraseña").performClick()
        password.assert(showsThePassword)
        compose.onNodeWithContentDescription("Ver contraseña").performClick()
        password.assert(!showsThePassword)

        compose.onNodeWithText("INGRESAR").assertIsEnabled().performClick()

        // A successful login replaces the login screen with main, toasts a welcome with the user's
        // name and stores the user's id (7).
        compose.waitForMain()
        assertEquals("Bienvenido Pescador de Prueba", ShadowToast.getTextOfLatestToast())
        assertEquals(PESCADOR.iduser, storedUserId())
        // Back from main finishes the activity instead of returning to login, which shows login is
        // no longer on the back stack.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun aWrongPasswordToastsTheServersMessageAndStaysOnLogin() {
        compose.waitForLogin()
        val (email, password) = compose.loginFields()
        email.performTextInput("pescador@tumaco.co")
        password.performTextInput("equivocada")
        // The keyboard's action submits the form, just as INGRESAR does.
        password.performImeAction()

        // Waits until both the login button is shown again and some toast exists, so the toast
        // read below is the one from this attempt.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("INGRESAR").fetchSemanticsNodes().isNotEmpty() && ShadowToast.getLatestToast() != null
        }
        assertEquals("Error de autenticación. Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("INGRESAR").assertIsEnabled()
        // The rejected login stores no session.
        assertNull(storedUserId())
    }
}

/** The same app started with the pescador's session stored. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class LoggedInSessionJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * PESCADOR's session is stored before launch, so the splash goes straight to main.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(compose)

    @Test
    fun aStoredSessionOpensMain() {
        compose.waitForMain()
        compose.onNodeWithText("INGRESAR").assertDoesNotExist()
    }

    @Test
    fun logoutFromTheDrawerClearsTheSessionAndOpensLogin() {
        compose.waitForMain()
        // The leftmost top-bar button opens the drawer.
        compose.topBarButton(leftmost = true).performClick()
        // "Cerrar sesión" also exists in the top-bar menu's popup; excluding popup descendants
        // picks the drawer's item.
        val drawerLogout = hasText("Cerrar sesión") and !hasAnyAncestor(isPopup())
        compose.waitUntil(5_000) { compose.shown(drawerLogout) }
        whileTheDiskIsSlow {
            compose.onNode(drawerLogout).performClick()
            compose.waitForLogin()
            compose.waitForIdle()
        }
        compose.assertAFreshStartShowsLogin()
    }

    @Test
    fun logoutFromTheTopBarMenuClearsTheSessionAndOpensLogin() {
        compose.waitForMain()
        compose.topBarButton(leftmost = false).performClick()
        whileTheDiskIsSlow {
            // Here the item must sit inside a popup, which picks the top-bar menu's entry.
            compose.onNode(hasText("Cerrar sesión") and hasAnyAncestor(isPopup())).performClick()
            compose.waitForLogin()
            compose.waitForIdle()
        }
        compose.assertAFreshStartShowsLogin()
    }
}
