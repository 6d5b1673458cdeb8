/*
 * Shows the credits screen as a scaffold: the top bar's back action calls navToBack, and
 * CreditosScreenContent fills the body inside the scaffold's padding.
 */
package com.welmelin.geopescaTumaco.info.ui

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.welmelin.geopescaTumaco.core.navigation.AppBarWithBack

@Composable
fun CreditosScreen(navToBack: () -> Unit) {
    Scaffold(
        topBar = {
            AppBarWithBack(title = "Créditos", navToBack = { navToBack() })
        },
    ) { paddingValues ->
        CreditosScreenContent(paddingValues)
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun CreditosScreenPreview() {
    // The preview passes an empty lambda, so the back button does nothing in the design view.
    CreditosScreen(navToBack = {})
}
