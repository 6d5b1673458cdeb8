package com.welmelin.geopescaTumaco.core.navigation

import android.Manifest
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Icon
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.core.permissionsHandler.PermissionsHandler
import com.welmelin.geopescaTumaco.mapa.ui.MapMode
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.ExpandableLegend
import com.welmelin.geopescaTumaco.mapa.ui.composables.MyMap
import com.welmelin.geopescaTumaco.mapa.ui.composables.gpkg.GpkgViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector.LayerSelector
import com.welmelin.geopescaTumaco.mapa.ui.composables.mapModes.MapModeDefault
import com.welmelin.geopescaTumaco.mapa.ui.composables.mapModes.MapModeGettingInfo
import com.welmelin.geopescaTumaco.mapa.ui.composables.mapModes.MapModeMeasuring
import com.welmelin.geopescaTumaco.mapa.ui.composables.mapModes.MapModeRegister
import com.welmelin.geopescaTumaco.mapa.ui.composables.mapModes.MapModeTracking
import com.welmelin.geopescaTumaco.mapa.ui.composables.mareas.MareasCard
import com.welmelin.geopescaTumaco.mapa.ui.composables.mareas.MoonsCard
import com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo.PointInfoViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Location for the map and the tracking; notifications, where the platform asks for them, for the
 * tracking service's notification.
 */
private val mapPermissions: Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS
        )
    } else {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

/**
 * The map screen: the map, and over it the controls of the current map mode, the legend and the
 * button that opens the layer selector.
 */
@Composable
fun MapDestination(
    mainViewModel: MainViewModel,
    gpkgViewModel: GpkgViewModel
) {
    val mapViewModel: MapViewModel = koinViewModel()
    // The same instance for MyMap, which hands it the map centre, and MapModeGettingInfo, which
    // asks for that point's information.
    val pointInfoViewModel: PointInfoViewModel = koinViewModel()
    // DEFAULT until the LiveData first emits, as in MyMap.
    val mapMode by mapViewModel.currentMapMode.observeAsState(initial = MapMode.DEFAULT)

    PermissionsHandler(
        permissionsArray = mapPermissions,
        explanationPermissions = "GeoPesca Tumaco usa su ubicación para mostrarla en el mapa y" +
                " registrar el recorrido de sus faenas, y las notificaciones para avisarle" +
                " mientras el rastreo está activo."
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            MyMap(mainViewModel, gpkgViewModel, pointInfoViewModel)

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                contentAlignment = Alignment.BottomEnd
            ) {
                when (mapMode) {
                    MapMode.DEFAULT -> MapModeDefault()
                    MapMode.MEASURING -> MapModeMeasuring()
                    MapMode.GETTING_INFO -> MapModeGettingInfo(pointInfoViewModel)
                    MapMode.REGISTER -> MapModeRegister()
                    MapMode.TRACKING -> MapModeTracking()
                    MapMode.MAREAS -> MareasCard()
                    MapMode.MOON -> MoonsCard()
                }
            }

            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                ExpandableLegend()
                SmallFloatingActionButton(
                    onClick = { mapViewModel.showLayerSelector() }
                ) {
                    Icon(Icons.Default.Layers, contentDescription = "Capas del mapa")
                }
            }

            // MapModeDefault composes the LayerSelector itself; in the other modes it is composed
            // here, so the button opens it in every mode and never twice.
            if (mapMode != MapMode.DEFAULT) {
                LayerSelector()
            }
        }
    }
}
