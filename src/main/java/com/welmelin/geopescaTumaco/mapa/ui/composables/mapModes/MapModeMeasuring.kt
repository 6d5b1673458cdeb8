/*
 * Shows the distance-measuring mode drawn over the map: a magenta marker fixed at the centre of
 * the area, and a column at the bottom-right with a button that adds a point and a card showing
 * the current length. The view model from Koin holds the measurement. This composable only reads
 * its length flow and passes button presses and card actions to it.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.mapModes

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.MeasurementCard
import org.koin.compose.viewmodel.koinViewModel

/**
 * Composable function that displays the map mode for measuring distances on the map.
 * It includes UI elements such as buttons to add points to the measurement line, display the current measurement,
 * delete the last point, and stop the measurement.
 */
@Composable
fun MapModeMeasuring() {

    val mapViewModel = koinViewModel<MapViewModel>()
    // Until the flow emits, the card gets an empty string.
    val line by mapViewModel.measureLineLength.collectAsState("")

    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Weight 1f gives the Box all the height left in the outer Column. As the only child, it
        // fills the screen.
        Box(Modifier.weight(1f)){
            // Without fillMaxHeight, the Bottom arrangement would have no spare height to push the
            // button and card down into.
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.End
            ) {
                FloatingActionButton(
                    onClick = { mapViewModel.addPointToMeasureLine() },
                    containerColor = MaterialTheme.colorScheme.primary,
                ) {
                    Icon(Icons.Default.Add, contentDescription = stringResource(id = R.string.add_loc_button_description), tint = Color.White)
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Method references let the card delete the last point or stop measuring without
                // holding the view model itself.
                MeasurementCard(line, mapViewModel::deleteLastPointToMeasurementLine, mapViewModel::stopMeasurement)
            }
            // Drawn after the Column, so the marker sits on top wherever they overlap.
            Image(
                painter = painterResource(id = R.drawable.point_scan),
                contentDescription = "Center Marker",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(48.dp),
                colorFilter = ColorFilter.tint(Color.Magenta)
            )
        }
    }
}
