/*
 * Shows the map's default-mode controls: a column of end-aligned buttons, with the FabDial above a
 * primary button that switches MapViewModel to REGISTER mode, and a LayerSelector placed outside
 * that column.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.mapModes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelin.geopescaTumaco.mapa.ui.MapMode
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.FabDial
import com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector.LayerSelector

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun MapModeDefault() {
    // koinViewModel resolves the view model for the current ViewModel store owner, so
    // recompositions reuse one instance.
    val mapViewModel: MapViewModel = koinViewModel()
    Column(
        horizontalAlignment = Alignment.End,
    ) {
        FabDial()
        Spacer(modifier = Modifier.height(16.dp))

        //Main Fab Button
        FloatingActionButton(
            onClick = {
                mapViewModel.changeMapMode(MapMode.REGISTER)
            },
            containerColor = MaterialTheme.colorScheme.primary,
        ) {
            // Screen readers announce this label, since the icon alone has no text.
            Icon(Icons.Default.Add, contentDescription = "Registrar reporte")
        }
    }
    // This call sits outside the Column, so the parent layout decides where it goes.
    LayerSelector()
}
