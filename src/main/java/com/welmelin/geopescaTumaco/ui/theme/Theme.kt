package com.welmelin.geopescaTumaco.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The app's theme: Material 3 with its default colours, typography and shapes.
 */
@Composable
fun GeopescaTumacoTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
