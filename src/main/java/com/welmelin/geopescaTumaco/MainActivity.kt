/*
 * Sets up the app's single activity: it draws edge to edge under transparent dark system bars and
 * hands all content to the themed MainScreen, which hosts the app's navigation.
 */
package com.welmelin.geopescaTumaco

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import com.welmelin.geopescaTumaco.core.navigation.MainNavigationWrapper
import com.welmelin.geopescaTumaco.ui.theme.GeopescaTumacoTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both bars use the dark style, so their icons stay light whatever lies behind them, and
        // content is laid out under them.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        )
        setContent {
            GeopescaTumacoTheme {
                MainScreen()
            }
        }
    }
}

/**
 * The activity's whole content: the app's navigation, from the splash screen on.
 */
@Composable
fun MainScreen() {
    MainNavigationWrapper()
}
