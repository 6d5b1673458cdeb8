/*
 * Renders one map layer as a tappable tile: a 60dp bordered thumbnail above a centred caption. The
 * layer's visible flag alone decides the highlight, coloring both the border and the caption with
 * the theme's primary color, so the tile keeps no state of its own and the caller owns toggling
 * through onClick.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelin.geopescaTumaco.mapa.MapLayer

/**
 * Reads only layer.visible, layer.image and layer.name; a click just calls onClick, so the
 * highlight changes only after the caller updates the layer and this recomposes.
 */
@Composable
fun ItemLayer(
    layer: MapLayer,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The border is drawn transparent rather than removed when hidden, so the tile keeps the
        // same 2dp frame and doesn't shift between states; clickable comes after border, so the
        // whole 60dp box is the tap target.
        Box(
            modifier = Modifier
                .size(60.dp)
                .border(
                    width = 2.dp,
                    color = if (layer.visible)
                        MaterialTheme.colorScheme.primary else Color.Transparent,
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            // The image sits 6dp inside the tile, so its 11dp clip radius is smaller than the
            // border's 16dp, keeping the corners roughly concentric; the layer name doubles as the
            // accessibility description.
            Image(
                painter = painterResource(layer.image),
                contentDescription = layer.name,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(6.dp)
                    .clip(RoundedCornerShape(11.dp))
            )
        }
        // The fixed 80dp width is wider than the 60dp tile, so short names centre under it and
        // long names wrap onto centred lines instead of widening the column.
        Text(
            text = layer.name,
            modifier = Modifier
                .width(80.dp)
                .align(Alignment.CenterHorizontally),
            color = if (layer.visible)
                MaterialTheme.colorScheme.primary
            else
                MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}
