/*
 * Shows the map's point-info mode as a full-screen layer, with a popup for the selected point
 * along the bottom and a magenta-tinted marker image at the centre. The popup gets the caller's
 * PointInfoViewModel plus a MapViewModel obtained through Koin.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.mapModes

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo.PointInfoViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo.PopupPointInfo
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun MapModeGettingInfo(pointInfoViewModel: PointInfoViewModel) {
    // Comes from Koin rather than from the caller, and is passed to PopupPointInfo along with the
    // caller's view model.
    val viewModel = koinViewModel<MapViewModel>()
    val measureLineLength by viewModel.measureLineLength.collectAsState("")

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the box the height left over in the outer column, which is all of it
        // because the box is the column's only child.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // fillMaxHeight with Arrangement.Bottom moves the popup to the box's bottom edge
            // instead of the TopStart default.
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.End
            ) {
                PopupPointInfo(pointInfoViewModel, viewModel)
            }

            val painter = painterResource(R.drawable.point_scan)
            // Declared after the popup column, so it is drawn on top of it. align(Center)
            // overrides the box's TopStart default and puts the 48 dp marker in the middle.
            Image(
                painter = painter,
                contentDescription = "Center Marker",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(48.dp),
                colorFilter = ColorFilter.tint(Color.Magenta)
            )
        }
    }
}
