/*
 * Renders a Material 3 top app bar that shows a one-line title and a back-arrow button, which
 * hands navigation off to the caller's callback.
 */
package com.welmelin.geopescaTumaco.core.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

/**
 * The bar performs no navigation itself; navToBack runs only when the arrow is tapped.
 */
@Composable
fun AppBarWithBack(title: String, navToBack: () -> Unit) {
    // Colors are read from the current MaterialTheme, so the bar follows whichever color scheme is
    // active.
    val appTopBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        titleContentColor = MaterialTheme.colorScheme.onSurface,
    )

    // Long titles are cut with an ellipsis instead of wrapping. The auto-mirrored arrow flips in
    // right-to-left layouts, and "Regresar" is the label screen readers announce.
    TopAppBar(
        title = {
            Text(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        navigationIcon = {
            IconButton(
                onClick = { navToBack() },
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Regresar"
                    )
                }
            )
        },
        colors = appTopBarColors,
    )

}
