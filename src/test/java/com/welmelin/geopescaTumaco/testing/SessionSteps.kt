package com.welmelin.geopescaTumaco.testing

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.welmelin.geopescaTumaco.MainActivity
import com.welmelin.geopescaTumaco.auth.data.local.UserDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

typealias AppCompose = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

fun AppCompose.waitForText(text: String, substring: Boolean = false) = waitFor(hasText(text, substring))

fun AppCompose.waitForLogin() = waitForText("INGRESAR")

/** Main: the bottom bar of the map and the records. */
fun AppCompose.waitForMain() = waitForText("Mis registros")

/** True when some node [matcher] finds is on screen (a closed drawer's items are off it). */
fun AppCompose.shown(matcher: SemanticsMatcher): Boolean {
    val nodes = onAllNodes(matcher)
    return (0 until nodes.fetchSemanticsNodes().size).any { nodes[it].isDisplayed() }
}

/** The login screen's two text fields: email, password. */
fun AppCompose.loginFields(): Pair<SemanticsNodeInteraction, SemanticsNodeInteraction> =
    onAllNodes(hasSetTextAction()).let { it[0] to it[1] }

/**
 * The top bar's buttons carry no label: [leftmost] is the drawer's menu icon, else the rightmost,
 * the icon that opens the top bar's menu.
 */
fun AppCompose.topBarButton(leftmost: Boolean): SemanticsNodeInteraction {
    val title = onNodeWithText("GeoPesca Tumaco").fetchSemanticsNode().boundsInRoot
    val buttons = onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.boundsInRoot.left >= 0f && it.boundsInRoot.center.y in title.top..title.bottom }
    val button: SemanticsNode = if (leftmost) buttons.minBy { it.boundsInRoot.left } else buttons.maxBy { it.boundsInRoot.left }
    return onNode(SemanticsMatcher("top bar button ${button.id}") { it.id == button.id })
}

/** The stored session's user id, as the splash screen reads it (null when logged out). */
fun storedUserId(): Int? = runBlocking {
    UserDataStore(ApplicationProvider.getApplicationContext<Context>()).getIdUser.first()
}

/**
 * The stored session is cleared, and the activity, closed and started again as a user reopening
 * the app, shows Login.
 */
fun AppCompose.assertAFreshStartShowsLogin() {
    waitUntil(5_000) {
        shadowOf(Looper.getMainLooper()).idle()
        storedUserId() == null
    }
    activityRule.scenario.close()
    ActivityScenario.launch(MainActivity::class.java).use { waitForLogin() }
}

/**
 * Runs [block] while every Dispatchers.IO thread is held, as on a slow disk: DataStore's writes,
 * which run there, start only after it. A write cut off by then is lost.
 */
fun <T> whileTheDiskIsSlow(block: () -> T): T {
    val threads = 64 // Dispatchers.IO's parallelism
    val held = CountDownLatch(threads)
    val release = CountDownLatch(1)
    repeat(threads) { CoroutineScope(Dispatchers.IO).launch { held.countDown(); release.await() } }
    try {
        check(held.await(10, TimeUnit.SECONDS)) { "Dispatchers.IO was busy" }
        return block()
    } finally {
        release.countDown()
    }
}
