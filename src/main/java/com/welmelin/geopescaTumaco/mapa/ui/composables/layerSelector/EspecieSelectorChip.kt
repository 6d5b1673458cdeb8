/*
 * Shows one chip in a full-width row. Its label follows the view model's current species, and a
 * tap asks the same view model to show the species selector.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Shows the current species; a tap opens the species catalogue (AlertEspecies).
 */
@Composable
fun EspecieSelectorChip() {
    // koinViewModel resolves the MapViewModel from the current ViewModelStoreOwner, so composables
    // under the same owner read and change the same species state.
    val mapViewModel: MapViewModel = koinViewModel()
    // Null until a species is stored, then the chip asks for one.
    val currentEspecie by mapViewModel.currentEspecie.collectAsState()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // With no species the label reads "Seleccionar especie". With one whose commonName is
        // Dorado, it reads "Especie: Dorado".
        AssistChip(
            onClick = { mapViewModel.showEspecieSelector() },
            label = {
                Text(
                    text = currentEspecie?.let { "Especie: ${it.commonName}" }
                        ?: "Seleccionar especie"
                )
            },
            leadingIcon = { Icon(BombaIcon, contentDescription = null) }
        )
    }
}
