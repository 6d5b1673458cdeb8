/*
 * Shows a card with today's moon phase on the map screen. MoonsCard reads the moon list from a
 * MoonViewModel obtained through Koin and, when the list has entries, renders only its first
 * entry: the image, the phase percentage and visibility, the description, and a close button. The
 * close button asks the shared MapViewModel to switch back to MapMode.DEFAULT. MoonImage maps the
 * entry's phase and visibility to one drawable and shows it above a chip with the phase name.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.mareas

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.mapa.domain.model.Moon
import com.welmelin.geopescaTumaco.mapa.domain.model.MoonPhase
import com.welmelin.geopescaTumaco.mapa.ui.MapMode
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun MoonsCard() {
    // koinViewModel resolves both view models through the current ViewModelStoreOwner, so the mode
    // change made here goes to the same MapViewModel instance that other composables in that owner
    // receive.
    val moonViewModel: MoonViewModel = koinViewModel()
    val mapViewModel: MapViewModel = koinViewModel()
    // collectAsState makes this composable recompose whenever the moons flow emits a new list.
    val moons by moonViewModel.moons.collectAsState()
    val scrollState = rememberScrollState()
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors().copy(
            containerColor = Color.Black,
            contentColor = Color.LightGray
        )
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Fase Lunar para el día de hoy",
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Left
            )
            // When the list is empty, only the title renders and there is no close button, so this
            // card offers no way to close itself until data arrives.
            if (moons.isNotEmpty()) {
                Spacer(
                    modifier = Modifier.height(16.dp * 2.5f)
                )
                // Only the entry at index 0 is displayed, and any later entries in the list are
                // ignored.
                MoonImage(moons[0])
                Spacer(
                    modifier = Modifier.height(16.dp)
                )
                Text(
                    text = "Fase complatada al " + moons[0].phaseVal + "% y un " + moons[0].visibility + "% de visibilidad de la luna.",
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Start
                )
                Spacer(
                    modifier = Modifier.height(16.dp)
                )
                Text(
                    text = moons[0].description ,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Start
                )
                Spacer(
                    modifier = Modifier.height(16.dp * 2.5f)
                )
                Button(
                    onClick = { mapViewModel.changeMapMode(MapMode.DEFAULT) },
                    modifier = Modifier.align(Alignment.End)
                ){
                    Icon(Icons.Default.Close, contentDescription = "Cerrar")
                }
            }
        }

    }
}
/**
 * Picks one drawable for the moon, then centers it in a fixed-width column with the phase name
 * below it.
 */
@Composable
fun MoonImage(moon: Moon){
    // Crescent phases are split by visibility, a percentage, into three bands: up to 40.0, above
    // 40.0 up to 60.0, and above 60.0. A waxing crescent at 50.0 shows the quarter image. Branches
    // are tested top down.
    val moonImage = if (moon.phase == MoonPhase.NEW){
        R.drawable.luna_nueva
    }else if (moon.phase == MoonPhase.WANING_CRESCENT && moon.visibility <= 40.0){
        R.drawable.luna_menguante
    }else if (moon.phase == MoonPhase.WANING_CRESCENT && moon.visibility > 40.0 && moon.visibility <= 60.0){
        R.drawable.luna_cuarto_menguante
    }else if (moon.phase == MoonPhase.WANING_CRESCENT && moon.visibility > 60.0){
        R.drawable.luna_menguante_convexa
    }else if (moon.phase == MoonPhase.FULL_MOON){
        R.drawable.luna_llena
    }else if (moon.phase == MoonPhase.WAXING_CRESCENT && moon.visibility <= 40.0){
        R.drawable.luna_creciente
    }else if (moon.phase == MoonPhase.WAXING_CRESCENT && moon.visibility > 40.0 && moon.visibility <= 60.0){
        R.drawable.luna_cuarto_creciente
    }else if (moon.phase == MoonPhase.WAXING_CRESCENT && moon.visibility > 60.0){
        R.drawable.luna_creciente_convexa
    }else{
        R.drawable.luna_nueva
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ){
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Image(
                painter = painterResource(id = moonImage),
                contentDescription = "Fase lunar",
                modifier = Modifier.width(200.dp).aspectRatio(1f)
            )
            Spacer(
                modifier = Modifier.height(16.dp)
            )
            AssistChip(
                onClick = {},
                label = {
                    Text(
                        text = moon.phaseName,
                        color = Color.White
                    )
                }
            )
        }
    }
}
