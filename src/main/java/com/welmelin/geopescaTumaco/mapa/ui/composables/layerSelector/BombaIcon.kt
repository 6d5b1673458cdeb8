/*
 * Builds a 24 by 24 dp vector image once, on first use, from one closed path filled black, a
 * colour that Icon's tint replaces.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * A fish, the icon of the species catalogue. Icon tints it.
 */
val BombaIcon: ImageVector by lazy {
    ImageVector.Builder(
        name = "Bomba",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        // The outline runs from (2, 12) over a curve to (16, 10.5), out to the corners at x 21 (y
        // 7 and 17), back to (16, 13.5) and under a second curve to the start; close() joins the
        // ends.
        path(fill = SolidColor(Color.Black)) {
            moveTo(2f, 12f)
            curveTo(5f, 7f, 12f, 6f, 16f, 10.5f)
            lineTo(21f, 7f)
            lineTo(21f, 17f)
            lineTo(16f, 13.5f)
            curveTo(12f, 18f, 5f, 17f, 2f, 12f)
            close()
        }
    }.build()
}
