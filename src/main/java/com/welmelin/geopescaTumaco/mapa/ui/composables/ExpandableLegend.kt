/*
 * Draws a white, rounded map legend that starts as a 46 dp square icon button and switches on each
 * tap to a panel listing probability ranges with colored swatches. ExpandableLegend keeps the
 * expanded flag in remembered state. A tap flips that flag, which swaps both the size modifiers
 * and the Surface content, and animateContentSize smooths the resulting size change. Legend only
 * renders a fixed list of ranges and holds no state.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.R

@Composable
fun ExpandableLegend() {

    // Survives recomposition but not configuration changes, so the legend starts collapsed again
    // when the activity is recreated.
    var isExpanded by remember { mutableStateOf(false) }


    // Eases between 46 dp collapsed and 220 dp expanded over 300 ms whenever isExpanded changes;
    // the height value below does the same with 160 dp.
    val targetWidth by animateDpAsState(
        targetValue = if (isExpanded) 220.dp else 46.dp,
        animationSpec = tween(durationMillis = 300), label = ""
    )
    val targetHeight by animateDpAsState(
        targetValue = if (isExpanded) 160.dp else 46.dp,
        animationSpec = tween(durationMillis = 300), label = ""
    )


    val shape = RoundedCornerShape(8.dp)


    // animateContentSize comes first so it sees the size produced by the later modifiers and
    // animates over 500 ms between the 46 by 46 dp square and the legend's measured size.
    val modifier = Modifier
        .animateContentSize(animationSpec = tween(durationMillis = 500))
        .clickable(
            onClick = { isExpanded = !isExpanded }
        )
        .then(
            if (isExpanded) {
                // When expanded, both directions wrap the content so the Surface takes Legend's
                // own size; when collapsed, width and height are each pinned to 46 dp.
                Modifier.wrapContentHeight()
            } else {
                Modifier.width(46.dp)
            }
        )
        .then(
            if (isExpanded) {
                Modifier.wrapContentWidth()
            } else {
                Modifier.height(46.dp)
            }
        )

    Surface(
        modifier = modifier, // Usas el modifier definido arriba.
        shape = shape,
        color = Color.White
    ) {
        // In the collapsed branch, the icon column fills the 46 dp box, and 12 dp of padding on
        // each side leaves 22 dp for the centered icon.
        if (isExpanded) {
            // LEYENDA EXPANDIDA
            Legend()
        } else {
            // BOTÓN COLAPSADO (Centrando el contenido)
            Column(
                modifier = Modifier.fillMaxSize().padding(12.dp), // Se centra el icono
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.category),
                    contentDescription = "Legend"
                )
            }
        }
    }
}

@Composable
fun Legend() {

    // Each entry maps "interval" to a label String and "color" to a Color, with values typed Any,
    // so the casts below throw if a key is missing or holds the other type. Rows appear in list
    // order, starting with the no-data entry.
    val legendItems = listOf(
        mapOf("interval" to "sin dato", "color" to Color(0xFFB9B8B8)),
        mapOf("interval" to "0 - 20", "color" to Color(0x80FFFBF4)),
        mapOf("interval" to "20 40", "color" to Color(0xFFACDDA5)),
        mapOf("interval" to "40 60", "color" to Color(0xFFFFFFC1)),
        mapOf("interval" to "60 80", "color" to Color(0xFFFDAE61)),
        mapOf("interval" to "80 100", "color" to Color(0xFFD7191B))
    )

    Column(modifier = Modifier.padding(12.dp)) {
        Row {
            Text("Probabilidad (%)")
        }
        legendItems.forEach { item ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(vertical = 4.dp)
            ) {
                // A 16 dp swatch whose 8 dp corner radius is half its size, so the clip makes it a
                // circle; the light gray border keeps pale colors visible on the white surface.
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(item["color"] as Color)
                        .border(1.dp, Color.LightGray, RoundedCornerShape(8.dp))
                )
                Spacer(modifier = Modifier.width(16.dp))
                Text(text = item["interval"] as String)
            }
        }
    }
}
