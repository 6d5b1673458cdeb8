/*
 * Shows the report currently selected in the activity-scoped ReportViewModel. The top half is a
 * hybrid Google map centred on the report's coordinates with a marker, and the bottom half shows
 * its date, type and description. Nothing is drawn until selectedReport emits a non-null report.
 * While the report is not uploaded, an overlay button calls uploadReport. The delete button calls
 * deleteReport and then goes back, while the back button only goes back. The small composables at
 * the end supply the marker and the button labels.
 */
package com.welmelin.geopescaTumaco.reporte.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.core.mappers.timestampToAAAAMMDD
import com.welmelin.geopescaTumaco.core.navigation.AppBarWithBack
import com.welmelin.geopescaTumaco.reporte.domain.models.TypeReport
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun RegistroScreen(
    onNavigateToBack: () -> Unit
) {
    // Held by the activity, so this is the same view model in which the list selected the report.
    val reportVM: ReportViewModel = koinViewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity)

    // The initial value is null, so on the first frame and whenever the flow holds null the let
    // block is skipped and the whole screen, top bar included, is blank.
    val report by reportVM.selectedReport.collectAsState(null)

    report?.let {
        val defaultPosition = LatLng(it.lat, it.lng)
        // Both remembered states take their position only on first composition, so if
        // selectedReport later emits a report with other coordinates, the marker and camera stay
        // where they started.
        val marker = rememberMarkerState(position = defaultPosition)
        val camera = rememberCameraPositionState {
            // Zoom level 10 centres the camera on the same point as the marker.
            position = CameraPosition.fromLatLngZoom(defaultPosition, 10f)
        }

        // The back arrow in the top bar and the two buttons below all leave through the same
        // onNavigateToBack callback.
        Scaffold(
            topBar = { AppBarWithBack(title = "Registro", navToBack = { onNavigateToBack() }) }
        ) { padding ->
            Box(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This row and the details row both use weight 1f, so each takes half of the
                    // height left after the top bar.
                    Row(modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()) {
                        // The Box lets the upload button sit on top of the map, pinned to its top
                        // centre, instead of taking space below it.
                        Box(modifier = Modifier.fillMaxSize()) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                horizontalAlignment = Alignment.Start
                            ) {
                                GoogleMap(
                                    modifier = Modifier.fillMaxSize(),
                                    cameraPositionState = camera,
                                    properties = MapProperties(mapType = MapType.HYBRID),
                                    content = { registroMapContent(marker) }
                                )
                            }

                            // Here `it` is the report from the current composition, so the button
                            // stays visible until selectedReport emits a report whose uploaded
                            // flag is true.
                            if (!it.uploaded) {
                                // The container and content colours are set to the inverse surface
                                // pair of the theme, so the button stands out against the hybrid
                                // map imagery.
                                ElevatedButton(
                                    modifier = Modifier
                                        .align(Alignment.TopCenter)
                                        .padding(16.dp),
                                    onClick = { reportVM.uploadReport(it) },
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = MaterialTheme.colorScheme.inverseOnSurface,
                                        contentColor = MaterialTheme.colorScheme.inverseSurface,
                                        disabledContainerColor = Color.Unspecified,
                                        disabledContentColor = Color.Unspecified
                                    ),
                                ) {
                                    ElevatedButtonContent()
                                }
                            }
                        }
                    }
                    Row(modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(16.dp)) {
                        Column() {
                            // Arrangement.End keeps the icon and the date against the right edge
                            // of the details area.
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.event),
                                    contentDescription = "description",
                                    tint = Color.Gray
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // The date is made from the report's dateregister timestamp by the
                                // shared mapper and is drawn in gray.
                                Text(text = timestampToAAAAMMDD(it.dateregister), color = Color.Gray)
                            }

                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = "Tipo de reporte",
                                style = MaterialTheme.typography.labelLarge,
                            )
                            // TypeReport is looked up by the report's fkidtyperegister; when the
                            // lookup gives null, orEmpty leaves the line blank instead of failing.
                            Text(
                                text = TypeReport[it.fkidtyperegister].orEmpty(),
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = "Descripción",
                                style = MaterialTheme.typography.labelLarge,
                            )
                            Text(
                                text = it.description,
                                style = MaterialTheme.typography.bodyLarge
                            )


                            // This weighted spacer takes up all the remaining height of the
                            // column, which pushes the action buttons to the bottom of the details
                            // half.
                            Spacer(modifier = Modifier.weight(1f))

                            Row( modifier = Modifier.align(Alignment.End)  ) {
                                // Navigation runs right after deleteReport is called, without
                                // waiting for any result from the view model.
                                OutlinedButton(onClick = {
                                    reportVM.deleteReport(it)
                                    onNavigateToBack()
                                }) { OutlinedButtonContent() }
                                Spacer(modifier = Modifier.width(16.dp))
                                // Volver does nothing more than the top bar's back arrow.
                                FilledTonalButton(onClick = { onNavigateToBack() }) { FilledTonalButtonContent() }
                            }


                        }

                    }

                }
            }
        }
    }

}

/**
 * The report's point on the map.
 */
@Composable
fun registroMapContent(marker: MarkerState) {
    // The title "Reporte" appears in the marker's info window when the marker is tapped; the
    // position comes from the state passed in.
    Marker(state = marker, title = "Reporte")
}

/**
 * Label for the upload button, which is shown only for reports that are not uploaded.
 */
@Composable
fun ElevatedButtonContent() {
    Text(text = "Subir reporte")
}

/**
 * Label for the delete button, whose click handler also navigates back.
 */
@Composable
fun OutlinedButtonContent() {
    Text(text = "Eliminar")
}

@Composable
fun FilledTonalButtonContent() {
    Text(text = "Volver")
}
