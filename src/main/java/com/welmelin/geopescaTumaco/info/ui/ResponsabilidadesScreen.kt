/*
 * Shows the disclaimer screen as a scaffold with a back-enabled top bar and
 * responsabilidadesContent as its body.
 */
package com.welmelin.geopescaTumaco.info.ui

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import com.welmelin.geopescaTumaco.core.navigation.AppBarWithBack

@Composable
fun ResponsabilidadesScreen(navToBack: () -> Unit) {
    // The body gets the scaffold's padding values, which include the top bar's height.
    Scaffold(
        topBar = {
            AppBarWithBack(
                title = "Descargo de responsabilidades",
                navToBack = { navToBack() }
            )
        }
    ) { paddingValues ->
        responsabilidadesContent(paddingValues)
    }
}
