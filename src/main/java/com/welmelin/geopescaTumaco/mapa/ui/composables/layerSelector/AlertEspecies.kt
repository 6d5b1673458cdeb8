/*
 * Shows a dialog where the user picks one species from a list held by the map view model, and
 * marks the species currently chosen. The dialog and its content each get the view model through
 * Koin. The content asks the view model to load all species when it is first composed. It reads
 * the list from LiveData and the current choice from a state flow. A pick stores that species and
 * then closes the selector through the same view model.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.mapa.domain.model.Especie
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun AlertEspecies() {

    val mapViewModel: MapViewModel = koinViewModel()
    // Dismissing the dialog and pressing the close button both call hideEspecieSelector, so the
    // dialog only closes by changing the view model's state.
    AlertDialog(
        onDismissRequest = {
            mapViewModel.hideEspecieSelector()
        },
        confirmButton = {
            FilledTonalButton(onClick = {mapViewModel.hideEspecieSelector()}) {
                Text(text = "Cerrar")
            }
        },
        icon = { Icon(BombaIcon, contentDescription = "Seleccion de especies") },
        title = {
            Text("Seleccion de las especies.")
        },
        text = {
            ContentDialogEspecies()
        }
    )

}

@Composable
fun ContentDialogEspecies() {

    val mapViewModel: MapViewModel = koinViewModel()

    val listOfEspecies by mapViewModel.listEspecies.observeAsState()
    val currentEspecie by mapViewModel.currentEspecie.collectAsState()

    // Because the key is Unit, the load request runs once when this content enters composition and
    // not on each recomposition.
    LaunchedEffect(Unit) {
        mapViewModel.getAllEspecies()
    }

    // The species is set before the selector is hidden, so the choice is stored even though the
    // dialog leaves composition right after.
    val onSelected: (Especie) -> Unit = {
        mapViewModel.setEspecie(it)
        mapViewModel.hideEspecieSelector()
    }

    // observeAsState starts from the LiveData's current value, so a null value at that point also
    // shows this message.
    if(listOfEspecies == null) {
        Text("Oh! ha ocurrido un error al intentar recuperar las especies.")
    } else {

        LazyColumn(
            modifier = Modifier
                .height(240.dp)
                .fillMaxWidth()
                .scrollable(
                    rememberScrollState(),
                    orientation = Orientation.Vertical
                )
        ) {
            // The !! is only reached in the else branch, where this composition has already seen a
            // non-null list.
            items(listOfEspecies!!) {
                Card(
                    onClick = {
                        onSelected(it)
                    },
                    modifier = Modifier
                        .defaultMinSize(minHeight = 48.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    border = (if (currentEspecie == it) {
                        BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
                    } else null),
                    content = {
                        Button(onClick = {
                            onSelected(it)
                        }, content = {
                            Text(text = it.commonName)
                        })
                    }
                )
            }
        }

    }
}
