/*
 * Shows the reference layers from MapViewModel's referenceLayers LiveData map as a wrapping row of
 * items. Each item toggles its layer by key when clicked, and the row recomposes whenever the
 * observed map changes.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import org.koin.compose.viewmodel.koinViewModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReferenceLayersSelector() {
    val mapViewModel = koinViewModel<MapViewModel>()
    // observeAsState with no initial value yields null until the LiveData first emits, so no items
    // are listed before then.
    val referenceLayers by mapViewModel.referenceLayers.observeAsState()
    Text("Capas de referencia")
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        referenceLayers?.forEach {
            // Only the entry's key reaches the view model; any new map it posts to referenceLayers
            // is observed above and redraws the row.
            ItemLayer(layer =  it.value, onClick = { mapViewModel.toggleReferenceLayer(it.key) })
        }
    }
}
