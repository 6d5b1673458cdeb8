/*
 * Shows a labelled row of base map choices, one ItemLayer for each entry in MapViewModel's
 * baseLayers LiveData. Clicking an entry sends that entry's key to the view model.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun BaseLayerSelector(
) {

    val mapViewModel: MapViewModel = koinViewModel()
    val baseLayers by mapViewModel.baseLayers.observeAsState()

    // Both view model calls get the same clicked key, with setBaseMap first and updateBaseMapList
    // second.
    fun baseLayerOnClick(key: String) {
        mapViewModel.setBaseMap(key)
        mapViewModel.updateBaseMapList(key)
    }

    Text("Mapa base")
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The row stays empty until the LiveData emits, because observeAsState starts at null. The
        // click lambda is remembered by key and view model, so each entry keeps the same instance
        // across recompositions.
        baseLayers?.forEach { (key, value) ->
            ItemLayer(layer = value, onClick = remember(key, mapViewModel) { { baseLayerOnClick(key) } })

        }
    }

}
