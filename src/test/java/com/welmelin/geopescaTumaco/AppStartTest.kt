/*
 * Launches MainActivity under Robolectric with native graphics, checks the login screen's email
 * field and its disabled INGRESAR button, then writes a PNG of the whole screen to disk. AppRule
 * is the outer rule, so its setup runs before the activity starts and its teardown after the
 * activity ends.
 */
package com.welmelin.geopescaTumaco

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welmelin.geopescaTumaco.testing.AppRule
import com.welmelin.geopescaTumaco.testing.waitForLogin
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app as the start command runs it: logged out, MainActivity shows the login screen. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * RuleChain fixes the order: AppRule wraps the activity rule.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule()).around(compose)

    @Test
    fun startsOnTheLoginScreen() {
        compose.waitForLogin()
        compose.onNodeWithText("Correo electrónico").assertExists()
        compose.onNodeWithText("INGRESAR").assertIsNotEnabled()

        // The relative path resolves against the test process's working directory; mkdirs creates
        // the folders first so the output stream can open.
        val screen = File("app/target/screens/start.png").apply { parentFile!!.mkdirs() }
        screen.outputStream().use {
            // captureToImage relies on the class's native graphics mode; PNG is lossless, so the
            // quality value 100 has no effect.
            compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("The app's screen: ${screen.absolutePath}")
    }
}
