/*
 * Builds the about screen: a Scaffold whose top bar holds the title and the caller's back action.
 */
package com.welmelin.geopescaTumaco.info.ui

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.welmelin.geopescaTumaco.core.navigation.AppBarWithBack

@Composable
fun AcercaDeScreen(navToBack: () -> Unit) {
    Scaffold(
        topBar = { AppBarWithBack(title = "Acerca de Geopesca Tumaco 2.0", navToBack = navToBack) },
        content = { AcercaDeScreenContent(it) }
    )
}

/**
 * The empty lambda makes back a no-op in the preview.
 */
@Preview
@Composable
fun AcercaDePreview() { AcercaDeScreen { } }
