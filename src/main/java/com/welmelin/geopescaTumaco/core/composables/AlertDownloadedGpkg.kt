/*
 * Shows a blocking alert when a download status flow reports DOWNLOADED or ERROR. The composable
 * collects the flow as state, picks one of two dialogs by the current status and renders nothing
 * for any other status. Both dialogs pass their single button's click to the caller's onConfirm.
 */
package com.welmelin.geopescaTumaco.core.composables

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.welmelin.geopescaTumaco.core.sharedState.DownloadStatus
import kotlinx.coroutines.flow.SharedFlow

@Composable
fun AlertDownloadedGpkgFile (
    downloadStatus: SharedFlow<DownloadStatus>,
    onConfirm: () -> Unit
) {
    // A SharedFlow has no current value, so IDLE holds until the first emission arrives and no
    // dialog appears before then.
    val status by downloadStatus.collectAsState(initial = DownloadStatus.IDLE)

        if (status == DownloadStatus.DOWNLOADED) {
            // The empty dismiss handler ignores outside taps and back presses, so the dialog stays
            // until the flow emits another status, since its button only calls onConfirm.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = { onConfirm() }) {
                        Text ("CONTINUAR")
                    }
                },
                title = {
                    Text ("¡Datos descargados!")
                },
                text = {
                    Text ("Tu información ha sido actualizada. ya puedes continuar el uso de GeoPesca")
                }
            )
        }
        if (status == DownloadStatus.ERROR) {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = { onConfirm() }) {
                        Text ("CONTINUAR")
                    }
                },
                title = {
                    Text ("¡Error!")
                },
                text = {
                    Text ("No se pudo descargar la información necesaria para la operación de este App. Sin esta información no podras usar Geopesca")
                }
            )
        }

}
