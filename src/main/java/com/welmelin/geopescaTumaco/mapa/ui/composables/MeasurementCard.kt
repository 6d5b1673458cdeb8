/*
 * Shows a card with a measured length, labelled in miles, and two buttons that return control to
 * the caller: one stops the measurement and one removes the last point. It keeps no state. The
 * caller supplies the length text and both callbacks, and recomposes the card when the length
 * changes.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Backspace
import androidx.compose.material.icons.outlined.Stop
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The length string is shown exactly as passed, with no parsing or rounding, so the caller must
 * format it in miles beforehand.
 */
@Composable
fun MeasurementCard(
    length: String,
    deleteLastPoint: () -> Unit,
    stopMeasurement: () -> Unit
) {
    Card(
        Modifier.fillMaxWidth()
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            Arrangement.Center,
            Alignment.Start
        ) {
            // Column's Alignment.Start keeps this heading at the leading edge, above the centred
            // value row.
            Text(text = "Longitud", style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Left)
            // This 24.dp padding adds to the column's 16.dp, so the value sits 40.dp in from the
            // card's edges.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                Arrangement.Center,
                Alignment.Top
            ) {
                // Value and unit share the displaySmall style so they read as one figure, and the
                // 8.dp spacer keeps them apart.
                Text(length, style = MaterialTheme.typography.displaySmall, textAlign = TextAlign.Center)
                Spacer(Modifier.width(8.dp))
                Text("millas", style = MaterialTheme.typography.displaySmall, textAlign = TextAlign.Center)
            }
            // Arrangement.End pushes both buttons to the trailing edge in declaration order: stop
            // first, then step back.
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.End,
                Alignment.Top
            ) {
                TextButton(
                    onClick = { stopMeasurement() },
                    modifier = Modifier
                        .padding(8.dp)
                        .height(48.dp)
                ) {
                    // The null contentDescription leaves the button's text label as its only
                    // accessible name.
                    Icon(imageVector = Icons.Outlined.Stop, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimaryContainer)
                    // The leading space separates the label from the icon, since no spacer is
                    // placed between them.
                    Text(" Detener")
                }
                TextButton(
                    onClick = { deleteLastPoint() },
                    modifier = Modifier
                        .padding(8.dp)
                        .height(48.dp)
                ) {
                    Icon(imageVector = Icons.Outlined.Backspace, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimaryContainer)
                    Text(" Retroceder")
                }
            }
        }
    }
}
