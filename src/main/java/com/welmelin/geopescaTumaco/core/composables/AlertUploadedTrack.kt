/*
 * Shows a success dialog while the observed upload status is UPLOADED and draws nothing for any
 * other status; the confirm button hands control back through onConfirm.
 */
package com.welmelin.geopescaTumaco.core.composables

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.welmelin.geopescaTumaco.UploadStatus
import kotlinx.coroutines.flow.StateFlow

@Composable
fun AlertUploadedTrack(uploadTrackStatus: StateFlow<UploadStatus>,
    onConfirm: () -> Unit){

// Collecting as state recomposes this function on each emission, so the dialog appears or
// disappears with the status.
val status by uploadTrackStatus.collectAsState()
    when(status){
        UploadStatus.UPLOADED -> {
            // The empty dismiss handler ignores back presses and outside taps, so the dialog
            // closes only once the status leaves UPLOADED.
            AlertDialog(
                onDismissRequest = { },
                title = { Text(text = "Recorrido subido") },
                text = { Text(text = "El recorrido se subió correctamente.") },
                confirmButton = {
                    TextButton(
                        onClick = {
                            onConfirm()
                        }
                    ) {
                        Text(text = "Aceptar")
                    }
                },
            )
        }
        else -> {}
    }
}
