/*
 * Shows a speed-dial floating button for the map screen. Tapping the main button flips `expanded`,
 * which rotates the plus icon and animates in a column of five labelled buttons. Each labelled
 * button switches `MapViewModel` into one `MapMode`. The tracking button first reads the
 * fine-location entry from `PermissionsViewModel`'s state map: if it is granted, it starts
 * `TrackViewModel` tracking; otherwise it opens the app's system settings page.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import org.koin.compose.viewmodel.koinViewModel
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.core.permissionsHandler.PermissionState
import com.welmelin.geopescaTumaco.core.permissionsHandler.PermissionsViewModel
import com.welmelin.geopescaTumaco.mapa.ui.MapMode
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.track.TrackViewModel

@Composable
fun FabDial() {
    val context = LocalContext.current
    // Key used to look up the location entry in the permissions state map, so it must match the
    // key `PermissionsViewModel` stores.
    val LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION"
    val permissionsViewModel: PermissionsViewModel = koinViewModel()
    val permissionStatus by permissionsViewModel.permissionsState.collectAsState()
    // Keyed on `permissionStatus`, so the lookup reruns whenever the map emits a new value. A
    // missing key yields null, which `startTracking` treats the same as not granted.
    val locationPermissionState = remember(permissionStatus) { permissionStatus[LOCATION_PERMISSION] }
    val trackViewModel: TrackViewModel = koinViewModel()
    val mapViewModel: MapViewModel = koinViewModel()

    // Plain `remember`, so the dial starts collapsed again whenever this composable re-enters
    // composition.
    var expanded by remember { mutableStateOf(false) }
    val transition = updateTransition(expanded, label = "dial")
    // Animates between 0 and 45 degrees. The rotate modifier turns the whole main button, so the
    // plus icon looks like an X while the dial is open.
    val rotation by transition.animateFloat(label = "dial") { if (it) 45f else 0f }
    val measureIcon = ImageVector.vectorResource(R.drawable.straighten)
    val trackingIcon = ImageVector.vectorResource(R.drawable.tracking)
    val infoIcon = ImageVector.vectorResource(R.drawable.info_location)
    val waveIcon = ImageVector.vectorResource(R.drawable.waves)
    val moonIcon = ImageVector.vectorResource(R.drawable.nightlight)

    // Rebuilt on every recomposition. List order is display order, top to bottom. The tracking
    // lambda captures the permission state from the latest composition.
    val fabItems =
        listOf(
            MiniFabItems(icon = measureIcon, title="Medir", onClick = {
                startMeasuring(mapViewModel)
            }),
            MiniFabItems(icon = trackingIcon, title="Tracking Faena", onClick = {
                startTracking(locationPermissionState,trackViewModel,context,mapViewModel)
            }),
            MiniFabItems(icon = infoIcon, title="Información de punto", onClick = {
                startGettingInfo(mapViewModel)
            }),
            MiniFabItems(icon = waveIcon, title="Mareas", onClick = {
                startMareas(mapViewModel)
            }),
            MiniFabItems(icon = moonIcon, title="Fases lunares", onClick = {
                startMoon(mapViewModel)
            }),
        )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // `slideInVertically { it }` starts the list one full height below its place, so it
        // appears to rise out of the main button while it expands and fades in. The exit reverses
        // this.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn() + slideInVertically { it } + expandVertically(),
            exit = fadeOut() + slideOutVertically { it } + shrinkVertically()
        ) {
            LazyColumn(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .wrapContentSize(),
                horizontalAlignment = Alignment.End
            ) {
                // Items are looked up by index into `fabItems`, so `size` and indexing must refer
                // to the same list.
                items(fabItems.size) { index ->
                    val item = fabItems[index]
                    ItemFab(item.icon, item.title, item.onClick)
                }
            }
        }

        // This is the only place `expanded` changes, so tapping an item runs its action but leaves
        // the dial open.
        FloatingActionButton(
            onClick = { expanded = !expanded },
            modifier = Modifier.rotate(rotation),
            containerColor = MaterialTheme.colorScheme.primaryContainer
        ) {
            Icon(Icons.Default.Add, contentDescription = "Menu items")
        }
    }
}

/**
 * One labelled entry of the dial. The title is used both as the visible text and as the icon's
 * accessibility description.
 */
@Composable
fun ItemFab(icon: ImageVector, title: String, onClick: () -> Unit) {
    val primaryColor = MaterialTheme.colorScheme.primary

    ExtendedFloatingActionButton(
        text = { Text(title) },
        icon = {
            Icon(
                imageVector = icon,
                contentDescription = title
            )
        },
        onClick = onClick,
        containerColor = primaryColor
    )
}

/**
 * Builds a `package:<this app's package>` URI, so the system opens this app's own details screen,
 * where permissions can be granted.
 */
private fun navToConfig(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", context.packageName, null)
    intent.data = uri
    context.startActivity(intent)
}

private fun startTracking(
    locationPermissionState: PermissionState?,
    trackViewModel:TrackViewModel,
    context: Context,
    mapViewModel:MapViewModel
){
    // Any state other than GRANTED sends the user to settings. This includes a null state when the
    // permission has never been recorded, so no runtime permission dialog is shown from here.
    when(locationPermissionState){
        PermissionState.GRANTED -> {
            //Tracking
            trackViewModel.startTracking(context)
            // Runs after tracking has been asked to start, so the map only enters TRACKING mode
            // once a tracking request exists.
            mapViewModel.changeMapMode(MapMode.TRACKING)
        }
        else -> {
            //Navegar a configuración de la aplicación
            navToConfig(context)
        }
    }
}

/**
 * This helper and the three below it each pass one fixed `MapMode` to `changeMapMode`. Unlike
 * `startTracking`, they check no permission first.
 */
private fun startMeasuring(mapViewModel:MapViewModel){
    //Change Mode to Measure
    mapViewModel.changeMapMode(MapMode.MEASURING)
}

private fun startGettingInfo(mapViewModel:MapViewModel){
    //Change Mode to Getting Info
    mapViewModel.changeMapMode(MapMode.GETTING_INFO)
}

private fun startMareas(mapViewModel:MapViewModel){
    //Change Mode to Mareas
    mapViewModel.changeMapMode(MapMode.MAREAS)
}

private fun startMoon(mapViewModel:MapViewModel){
    //Change Mode to Moon
    mapViewModel.changeMapMode(MapMode.MOON)
}
