/*
 * Composable screen overlay for registering a report from the map, driven entirely by the report
 * status that `ReportViewModel` exposes. `MapModeRegister` collects `addReportStatus` and shows at
 * most one dialog. `COLLECTING` shows `InputDialog`, which hands the typed description and the
 * chosen `TypeReport` key to `confirmData`. `SAVED` and `ERROR` show result alerts. Every way of
 * leaving, whether through the cancel button, a dialog dismiss or a result button, runs the same
 * pair of calls: `changeMapMode(MapMode.DEFAULT)` and then `resetAddReportStatus()`. Under the
 * dialogs sit a centered marker and a bottom row of cancel and confirm-location buttons.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.mapModes

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.mapa.ui.MapMode
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import com.welmelin.geopescaTumaco.reporte.domain.models.TypeReport
import com.welmelin.geopescaTumaco.reporte.ui.AddReportStatus
import com.welmelin.geopescaTumaco.reporte.ui.ReportViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun MapModeRegister() {
    val mapViewModel = koinViewModel<MapViewModel>()
    val reportViewModel = koinViewModel<ReportViewModel>()
    // Reading the status through `collectAsState` recomposes this function on each change, so the
    // dialogs appear and vanish purely from the status value and nothing here toggles them
    // directly.
    val addReportStatus by reportViewModel.addReportStatus.collectAsState()

    // The status holds one value at a time, so these three independent checks show at most one
    // dialog. `onConfirm` does not close the dialog itself. The dialog stays until `confirmData`
    // moves the status away from `COLLECTING`.
    if (addReportStatus == AddReportStatus.COLLECTING) {
        InputDialog(
            onDismiss = {
                mapViewModel.changeMapMode(MapMode.DEFAULT)
                reportViewModel.resetAddReportStatus()
            },
            onConfirm = { text, selectedOption ->
                reportViewModel.confirmData(selectedOption, text)
            }
        )
    }

    // Tapping outside the dialog and pressing the button do the same thing: return to the default
    // map mode and clear the status.
    if (addReportStatus == AddReportStatus.SAVED) {
        AlertDialog(
            onDismissRequest = {
                mapViewModel.changeMapMode(MapMode.DEFAULT)
                reportViewModel.resetAddReportStatus()
            },
            confirmButton = {
                Button(onClick = {
                    mapViewModel.changeMapMode(MapMode.DEFAULT)
                    reportViewModel.resetAddReportStatus()
                }) {
                    Text("Aceptar")
                }
            },
            title = { Text("Reporte guardado") },
            text = { Text("El reporte se ha guardado correctamente.") }
        )
    }

    // No retry is offered. Closing the error dialog leaves register mode entirely, so the user has
    // to start the report again.
    if (addReportStatus == AddReportStatus.ERROR) {
        AlertDialog(
            onDismissRequest = {
                mapViewModel.changeMapMode(MapMode.DEFAULT)
                reportViewModel.resetAddReportStatus()
            },
            confirmButton = {
                Button(onClick = {
                    mapViewModel.changeMapMode(MapMode.DEFAULT)
                    reportViewModel.resetAddReportStatus()
                }) {
                    Text("Cerrar")
                }
            },
            title = { Text("Reporte no guardado") },
            text = { Text("Ocurrió un error al guardar el reporte. Intente nuevamente.") }
        )
    }
    // The overlay is drawn whatever the status is. The weighted `Box` takes all of the column's
    // height.
    Column(Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                Modifier.align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The cancel button runs the same reset pair as the dialogs, so cancelling at any
                // step leaves the same state.
                FloatingActionButton(
                    onClick = {
                        mapViewModel.changeMapMode(MapMode.DEFAULT)
                        reportViewModel.resetAddReportStatus()
                    },
                    modifier = Modifier,
                    containerColor = MaterialTheme.colorScheme.errorContainer
                ) {
                    Icon(Icons.Filled.Close, "Cancelar")
                }
                Spacer(modifier = Modifier.width(8.dp))
                // `weight(1f)` gives this button the width the row has left after the cancel
                // button and the 8 dp spacer.
                ExtendedFloatingActionButton(
                    text = { Text("Confirmar ubicación", fontFamily = FontFamily.SansSerif) },
                    icon = { Icon(Icons.Filled.LocationOn, "Confirmar ubicación") },
                    onClick = {
                        reportViewModel.selectLocation()
                    },
                    modifier = Modifier.weight(1f),
                    containerColor = MaterialTheme.colorScheme.primary
                )

            }
            // The marker is fixed at the center of the overlay at 48 dp and tinted magenta.
            Image(
                painter = painterResource(id = R.drawable.point_scan),
                contentDescription = "Center Marker", // Descripción para accesibilidad
                modifier = Modifier.align(Alignment.Center)
                    .size(48.dp),
                colorFilter = ColorFilter.tint(Color.Magenta)
            )
        }
    }
}

/**
 * The dialog keeps its description and selection in `remember`, so they are lost when it leaves
 * composition. Each new `COLLECTING` phase therefore starts with empty text and the first
 * `TypeReport` key. `onConfirm` receives the raw text and the Int key of the chosen entry, not its
 * display name.
 */
@Composable
fun InputDialog(
    onDismiss: () -> Unit,
    onConfirm: (String, Int) -> Unit
) {
    var text by remember { mutableStateOf("") }
    // `TypeReport` is used directly as a map from Int id to display name: its keys give the
    // default and its entries give the radio rows.
    val options = TypeReport
    // The first key of TypeReport is the default choice. first() throws if TypeReport has no
    // entries.
    var selectedOptionId by remember { mutableStateOf(options.keys.first()) }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(text, selectedOptionId) }) {
                Text("Aceptar")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancelar")
            }
        },
        title = { Text("Agregar reporte") },
        text = {
            Column (
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each keystroke replaces `text`, which recomposes the field with the new value.
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Agregar descripción") },
                )
                Spacer(modifier = Modifier.height(16.dp))  // Espaciado entre elementos

                Text("Seleccione una opción:")

                // RadioButtons para seleccionar una opción
                options.forEach { (id, name) ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // One radio button is shown per `TypeReport` entry, in the map's iteration
                        // order. Since selection is a single id compared to each entry's id,
                        // exactly one button shows as selected.
                        RadioButton(
                            selected = (id == selectedOptionId),
                            onClick = { selectedOptionId = id }
                        )
                        Text(text = name, modifier = Modifier.padding(start = 8.dp))
                    }
                }

            }
        }
    )
}
