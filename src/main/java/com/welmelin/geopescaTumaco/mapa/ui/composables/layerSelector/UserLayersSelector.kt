/*
 * Lists the user's layers from MapViewModel.userLayers, a LiveData map, as items that wrap across
 * lines with 16 dp gaps both ways. Clicking an item sends its key to toggleUserLayer.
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
fun UserLayersSelector() {
    val mapViewModel = koinViewModel<MapViewModel>()
    // This stays null until userLayers has a value, and until then the FlowRow below renders empty
    // under the title.
    val userLayers by mapViewModel.userLayers.observeAsState()
    Text("Capas del usuario")
    FlowRow (
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        userLayers?.forEach {
            // Each entry's value feeds the item, while its key identifies the layer to toggle; an
            // empty map draws no items.
            ItemLayer(layer =  it.value, onClick = { mapViewModel.toggleUserLayer(it.key) })
        }
    }
}
