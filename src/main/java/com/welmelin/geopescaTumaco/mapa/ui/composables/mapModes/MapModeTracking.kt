/*
 * Draws a full-width, centered column holding one cancel button. Clicking it calls stopTracking on
 * TrackViewModel and then sets MapViewModel's mode to MapMode.DEFAULT.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.mapModes

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.welmelin.geopescaTumaco.mapa.ui.MapMode
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.track.TrackViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun MapModeTracking() {
    // koinViewModel resolves both view models from the current ViewModelStoreOwner, so other
    // composables under the same owner get these same instances.
    val trackViewModel: TrackViewModel = koinViewModel()
    val mapViewModel: MapViewModel = koinViewModel()
    // The Context is read during composition because LocalContext cannot be read inside the
    // non-composable onClick lambda, and stopTracking needs it.
    val context: Context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tracking is stopped first, and only after that is the map mode reset to DEFAULT.
        ExtendedFloatingActionButton(
            onClick = {
                trackViewModel.stopTracking(context)
                mapViewModel.changeMapMode(MapMode.DEFAULT)
            },
            icon = { Icon(Icons.Default.Cancel, contentDescription = "cancelar rastreo") },
            text = { Text("Cancelar rastreo") },
            containerColor = MaterialTheme.colorScheme.errorContainer
        )
    }
}
