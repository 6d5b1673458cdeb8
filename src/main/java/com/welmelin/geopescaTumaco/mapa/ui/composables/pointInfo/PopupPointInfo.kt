/*
 * Renders a card that shows the values for a map location, driven by two flows on
 * PointInfoViewModel: a status and the latest PointInfo. PopupPointInfo collects both and picks
 * one of four bodies by status: a prompt, a spinner, a horizontal strip built by ItemsPointInfo,
 * or an error message. ItemsPointInfo fills that strip from per-parameter item objects plus one
 * Item card, and ItemPointInfo is a reusable value card made of a title, a measure with units and
 * a description. The action row below the body is drawn in every status, so Cerrar and Confirmar
 * Ubicación are always reachable.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.mapa.domain.model.PointInfo
import com.welmelin.geopescaTumaco.mapa.ui.MapMode
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel

/**
 * Takes both view models because Cerrar acts on each: it clears the point status and switches the
 * map mode.
 */
@Composable
fun PopupPointInfo(
    pointInfoViewModel: PointInfoViewModel,
    mapViewModel: MapViewModel
) {

    // Collecting as state makes this composable recompose whenever either flow emits, so the body
    // follows the view model's status without extra wiring.
    val pointInfo by pointInfoViewModel.pointInfo.collectAsState()
    val pointInfoStatus by pointInfoViewModel.pointInfoStatus.collectAsState()

    Card(
        modifier = Modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {

        Column (
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 0.dp,
                    vertical = 16.dp
                )
        ) {

            // These are four independent ifs rather than a when, but the status holds a single
            // value, so at most one body is drawn. The IDLE, LOADING and ERROR rows share the 130
            // dp height of the LazyRow in ItemsPointInfo, so the card keeps its height as the
            // status changes.
            if (pointInfoStatus == PointInfoStatus.IDLE) {
                Row (
                    modifier = Modifier
                        .height(130.dp)
                        .fillMaxWidth()
                        .padding(
                            horizontal = 16.dp,
                            vertical = 0.dp
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Seleccione una ubicación en el mapa para visualizar sus" +
                                " parámetros",
                        textAlign = TextAlign.Center
                    )
                }
            }

            if (pointInfoStatus == PointInfoStatus.LOADING) {
                Row(
                    modifier = Modifier
                        .height(130.dp)
                        .fillMaxWidth()
                        .padding(
                            horizontal = 16.dp,
                            vertical = 0.dp
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator()
                }

            }

            // A LOADED status with a null pointInfo draws nothing here, leaving only the spacer
            // and the buttons.
            if (pointInfoStatus == PointInfoStatus.LOADED) {
                pointInfo?.let {
                    ItemsPointInfo(it)
                }
            }

            if (pointInfoStatus == PointInfoStatus.ERROR) {
                Row(
                    modifier = Modifier
                        .height(130.dp)
                        .fillMaxWidth()
                        .padding(
                            horizontal = 16.dp,
                            vertical = 0.dp
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Ha ocurrido un error al obtener la información, por favor" +
                                " intente con otra ubicación",
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Fixed gap between whichever body was drawn and the action row, kept even when the
            // LOADED branch draws nothing.
            Spacer(modifier = Modifier.size(16.dp))

            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 0.dp
                    ),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Clears the status kept in PointInfoViewModel and then switches the map back to
                // MapMode.DEFAULT. The popup holds no state of its own, so everything it showed
                // lives in the view models.
                OutlinedButton(
                    onClick = {
                        pointInfoViewModel.resetPointInfoStatus()
                        mapViewModel.changeMapMode(MapMode.DEFAULT)
                    },

                ) {
                    Text("Cerrar")
                }

                // Passes no arguments, so it relies only on state held in PointInfoViewModel. The
                // button stays enabled in every status, including IDLE and ERROR.
                Button(
                    onClick = {
                        pointInfoViewModel.onSelectLocation()
                    },
                    modifier = Modifier
                        .padding(
                            horizontal = 8.dp,
                            vertical = 0.dp
                        )
                ) {
                    Text("Confirmar Ubicación")
                }
            }
        }

    }


}

/**
 * Builds a horizontal scrolling strip 130 dp high in which each card is its own item, so LazyRow
 * composes only the cards in view. For each parameter, the code constructs an item object from
 * pointInfo and calls its invoke with that object as receiver inside the item scope.
 */
@Composable
fun ItemsPointInfo(pointInfo: PointInfo) {
    LazyRow (
        modifier = Modifier
            .height(130.dp)
    ) {
        // One card for each of the seven parameters that PointInfo holds.
        item { with(ThetaoItem(pointInfo)) { invoke() } }
        item { with(SoItem(pointInfo)) { invoke() } }
        item { with(UoItem(pointInfo)) { invoke() } }
        item { with(VoItem(pointInfo)) { invoke() } }
        item { with(ChlAItem(pointInfo)) { invoke() } }
        item { with(PpItem(pointInfo)) { invoke() } }
        item { with(NppvItem(pointInfo)) { invoke() } }
        // The trailing static card uses Item rather than ItemPointInfo because it has no measure
        // or units. Its start and end padding also leave a margin after the last value card.
        item {
            Item(
                "Muy pronto",
                "Podrá consultar las coordenadas en grados decimales y UTM"
            )
        }
    }
}

/**
 * The card is a fixed 200 dp wide and fills the height its parent gives it, which is 130 dp inside
 * ItemsPointInfo. Clip comes before background, so the colour is cut to the rounded corners; in
 * the reverse order the corners would stay square.
 */
@Composable
fun ItemPointInfo(
    title: String,
    measure: String,
    descripcion: String,
    units: String
) {
    Box (
        modifier = Modifier
            .width(200.dp)
            .fillMaxHeight()
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
    ) {
        Column (
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp)
        ) {
            Text(
                title,
                modifier = Modifier
                    .padding(
                        horizontal = 0.dp,
                        vertical = 2.dp
                    ),
                style = MaterialTheme.typography.labelSmall
            )
            // Measure and units sit side by side in one centred row: the number in headlineMedium
            // and the units in the smaller labelLarge, both in the primary colour. Nothing
            // separates the two texts, so any gap must come from the strings themselves; for
            // example, measure "12.5" and units " m" render as "12.5 m".
            Row (
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    measure,
                    modifier = Modifier
                        .padding(
                            horizontal = 0.dp,
                            vertical = 2.dp
                        ),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.headlineMedium
                )
                Text(
                    units,
                    modifier = Modifier
                        .padding(
                            horizontal = 0.dp,
                            vertical = 2.dp
                        ),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelLarge
                )
            }

            // The fixed word "Parámetro" is prefixed here, so callers pass only the parameter's
            // name in descripcion.
            Text(
                "Parámetro $descripcion",
                modifier = Modifier
                    .padding(
                        horizontal = 0.dp,
                        vertical = 2.dp
                    ),
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}

/**
 * A static card of the same size as ItemPointInfo, with a title and a line of text.
 */
@Composable
fun Item(
    title: String,
    description: String
) {
    // Padding comes before width, so the 16 dp on each side lies outside the 200 dp box and the
    // card takes 16 + 200 + 16 = 232 dp of the row.
    Box (
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .width(200.dp)
            .fillMaxHeight()
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
    ) {
        Column (
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp)
        ) {
            Text(
                title,
                modifier = Modifier
                    .padding(
                        horizontal = 0.dp,
                        vertical = 2.dp
                    ),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                description,
                modifier = Modifier
                    .padding(
                        horizontal = 0.dp,
                        vertical = 2.dp
                    ),
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}
