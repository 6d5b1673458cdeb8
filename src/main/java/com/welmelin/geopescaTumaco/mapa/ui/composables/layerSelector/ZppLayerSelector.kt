/*
 * Renders the potential fishing zone (ZPP) layer panel: a heading naming the selected species, a
 * wrapping row of toggleable layer items, and a button that opens the species catalog. It reads
 * all state from MapViewModel, obtained through Koin, and clicks only call back into it, so the
 * panel redraws when its LiveData or flow emits.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ZppLayerSelector() {
    val viewModel = koinViewModel<MapViewModel>()
    // This is null until the LiveData first emits, and the forEach below then draws no items.
    val zppLayers by viewModel.zppLayers.observeAsState()

    val currentEspecie by viewModel.currentEspecie.collectAsState()

    // Binding currentEspecie to a local lets the else branch use it as non-null, because a
    // delegated property cannot be smart-cast.
    val zppText = when(val especieValue = currentEspecie) {
        null -> "Zonas potenciales de pesca (ZPP)"
        else -> {
            Log.d("ESPECIE", especieValue.toString())
            "Zonas potenciales de pesca (ZPP) para la especie ${especieValue.commonName}"
        }
    }
    Text(
        text = zppText
    )
    FlowRow(
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Each entry's key is passed back to toggleZppLayer, so the map's keys identify the
        // layers.
        zppLayers?.forEach { (key, value) ->
            ItemLayer(
                layer = value,
                onClick = {
                    viewModel.toggleZppLayer(key)
                })
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        TextButton(
            onClick = {
                viewModel.showEspecieSelector()
            },
            content = {
                Text(
                    text = "Ir a catálogo"
                )
            }
        )
    }

}
