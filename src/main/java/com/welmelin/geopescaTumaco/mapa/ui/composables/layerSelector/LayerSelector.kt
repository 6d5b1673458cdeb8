/*
 * Shows the layer bottom sheet and the species dialog from two LiveData flags on the Koin-provided
 * MapViewModel, each treated as false until it first emits.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState

import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LayerSelector() {
    val mapViewModel: MapViewModel = koinViewModel()
    val displayLayerSelector by mapViewModel.displayLayerSelector.observeAsState(false)
    val displayEspecieSelector by mapViewModel.displayEspecieSelector.observeAsState(false)
    // Remembered on every composition, not only inside the if, so the sheet state survives
    // recompositions.
    val sheetState = rememberModalBottomSheetState()
    if (displayLayerSelector) {
        // Dismissing only calls hideLayerSelector; the sheet stays on screen until
        // displayLayerSelector turns false.
        ModalBottomSheet(
            onDismissRequest = { mapViewModel.hideLayerSelector() },
            sheetState = sheetState) {
            ItemLayerList()
            EspecieSelectorChip()
        }
    }
    // Checked apart from the sheet flag, so the dialog can appear over an open sheet.
    if (displayEspecieSelector) {
        AlertEspecies()
    }
}
