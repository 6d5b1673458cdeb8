/*
 * Renders one point of interest as a full-width, tappable row showing its name, with a horizontal
 * divider. A tap sends the point's id to the activity-scoped MainViewModel through selectPOI, so
 * selection state lives in that view model and not in this composable.
 */
package com.welmelin.geopescaTumaco.core.composables.searcher

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.koin.compose.viewmodel.koinViewModel

import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.mapa.domain.model.POI

/**
 * Must be composed inside a ComponentActivity, since the cast of LocalActivity.current below
 * throws for a null or any other activity type.
 */
@Composable
fun PoiItemList(feature: POI) {

    // Taken from Koin rather than passed in, from the activity's ViewModelStore, so the selection
    // reaches the same MainViewModel that MainNavigationWrapper holds.
    val mainViewModel = koinViewModel<MainViewModel>(viewModelStoreOwner = LocalActivity.current as ComponentActivity)

    Box {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // A tap anywhere across the row's full width selects by id alone; this
                    // composable keeps no selection state itself.
                    mainViewModel.selectPOI(feature.id)
                },
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top // Alinea los hijos al inicio (arriba)
        ) {

            // Padding sits here, inside the clickable Row, so the 12 dp and 16 dp insets are part
            // of the tap target.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 16.dp)
            ) {

                // Shows the name in the theme's titleMedium style.
                Text(
                    text = feature.name,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }

        // separador
        HorizontalDivider()
    }
}
