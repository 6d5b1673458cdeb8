/*
 * Renders the main Google Map screen by collecting state from several view models and turning it
 * into map content. The camera starts over Tumaco and is then moved either by a selected point of
 * interest or by camera updates that the map view model emits. Depending on the map mode, at most
 * one coroutine at a time streams the camera's centre to the view model that needs it: measuring,
 * point info or report registration. Inside the map, forecast tile overlays, reference markers,
 * report markers and mode-specific lines are drawn only when their layer entry exists and is
 * flagged visible.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.graphics.Color
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PatternItem
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.TileOverlay
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.core.permissionsHandler.PermissionState
import com.welmelin.geopescaTumaco.core.permissionsHandler.PermissionsViewModel
import com.welmelin.geopescaTumaco.mapa.ui.MapMode
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.gpkg.GpkgViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.gpkg.TileProviderValue
import com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo.PointInfoViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.track.TrackLayer
import com.welmelin.geopescaTumaco.mapa.ui.composables.track.TracksLayer
import com.welmelin.geopescaTumaco.reporte.domain.models.TypeReport
import com.welmelin.geopescaTumaco.reporte.ui.ReportViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.compose.viewmodel.koinViewModel

@OptIn(MapsComposeExperimentalApi::class)
@Composable
fun MyMap(
    mainViewModel: MainViewModel,
    gpkgViewModel: GpkgViewModel,
    pointInfoViewModel: PointInfoViewModel,
) {
    val PERMISSION_REQUIRED = "android.permission.ACCESS_FINE_LOCATION"
    val mapViewModel = koinViewModel<MapViewModel>()
    val reportViewModel = koinViewModel<ReportViewModel>()
    val mapProperties by mapViewModel.mapProperties.collectAsState()
    val permissionsViewModel = koinViewModel<PermissionsViewModel>()
    val permissionStatus by permissionsViewModel.permissionsState.collectAsState()
    // This is recomputed only when the permissions map changes. It is null while fine location has
    // no entry, and the effect below then does nothing.
    val locationPermissionState = remember(permissionStatus) {
        permissionStatus[PERMISSION_REQUIRED]
    }

    val cameraUpdate by mapViewModel.cameraUpdate.observeAsState()
    // The camera starts centred on these coordinates at zoom 10, and rememberCameraPositionState
    // keeps that state across recompositions.
    val tumaco = LatLng(2.061241, -78.748453)
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(tumaco, 10f)
    }
    // Each forecast tile provider stays Empty until its flow emits, so no overlay is drawn before
    // then.
    val tileProviderToday by gpkgViewModel.tileProviderToday.collectAsState(initial = TileProviderValue.Empty)
    val tileProviderTomorrow by gpkgViewModel.tileProviderTomorrow.collectAsState(initial = TileProviderValue.Empty)
    val tileProviderAfterTomorrow by gpkgViewModel.tileProviderAfterTomorrow.collectAsState(initial = TileProviderValue.Empty)
    val mapMode by mapViewModel.currentMapMode.observeAsState(initial = MapMode.DEFAULT)
    val userLayers by mapViewModel.userLayers.observeAsState()
    val zppLayers by mapViewModel.zppLayers.observeAsState()
    val referenceLayers by mapViewModel.referenceLayers.observeAsState()

    var uiSettings by remember {
        mutableStateOf(
            MapUiSettings(
                compassEnabled = true,
                myLocationButtonEnabled = true,
                zoomControlsEnabled = false
            )
        )
    }

    val pointsOfMeasureLine by mapViewModel.pointsToMeasureLine.collectAsState()
    val coordinatesToAddMarker by mainViewModel.poiList.collectAsState()
    val reportList by reportViewModel.reportList.collectAsState(initial = emptyList())

    // This restarts whenever the permission state changes, so location is activated once the state
    // becomes GRANTED. Any other state leaves it untouched.
    LaunchedEffect(key1 = locationPermissionState) {
        locationPermissionState?.let {
            if (it == PermissionState.GRANTED)
                mapViewModel.activateLocation()
        }

    }

    val selectedPOI by mainViewModel.selectedPOI.collectAsState()
    // The selection effect and the selected-POI marker in DEFAULT mode share this state, so moving
    // it here moves the drawn marker.
    val poiMarkerState = rememberMarkerState()

    // For a non-null selection, this places the marker at the POI, opens its info window and jumps
    // without animation to zoom 14 centred on it. Clearing the selection leaves the camera and the
    // marker where they were.
    LaunchedEffect(selectedPOI) {
        selectedPOI?.let {
            Log.d("MAP", "$it")
            poiMarkerState.apply {
                position = LatLng(it.lat, it.lng)
                showInfoWindow()
            }
            val newLatLng = CameraUpdateFactory.newLatLngZoom(LatLng(it.lat, it.lng), 14f)
            cameraPositionState.move(newLatLng)
        }
    }

    // ejecutar si el cambio de modo de mapa es MEASURE
    LaunchedEffect(cameraPositionState, mapMode) {
        // Keying on mapMode cancels this collector when the mode changes, so at most one of these
        // three camera streams runs. distinctUntilChanged on the target drops zoom, tilt or
        // bearing changes that keep the same centre. collectLatest cancels work on an older centre
        // when a newer one arrives.
        if (mapMode == MapMode.MEASURING) {
            snapshotFlow { cameraPositionState.position }
                .map { it.target }
                .distinctUntilChanged()
                .collectLatest {
                mapViewModel.updateCurrentCameraPosition(it)
            }
        }
    }

    // ejecutar si el cambio de modo de mapa es GETTING_INFO
    LaunchedEffect(cameraPositionState, mapMode) {
        // This uses the same pattern as the measuring stream, but the centre goes to the
        // point-info view model.
        if (mapMode == MapMode.GETTING_INFO) {
            snapshotFlow { cameraPositionState.position }
                .map { it.target }
                .distinctUntilChanged()
                .collectLatest {
                pointInfoViewModel.updateCurrentCameraPosition(it)
            }
        }
    }

    // ejecutar si el cambio de modo de mapa es REGISTER
    LaunchedEffect(cameraPositionState, mapMode) {
        // This uses the same pattern again; in REGISTER mode the centre is handed to the report
        // view model.
        if (mapMode == MapMode.REGISTER) {
            snapshotFlow { cameraPositionState.position }
                .map { it.target }
                .distinctUntilChanged()
                .collectLatest {
                reportViewModel.updateCurrentCameraPosition(it)
            }
        }
    }


    // MapEffect reruns whenever cameraUpdate changes and animates the camera with it; a null value
    // does nothing.
    GoogleMap(
        cameraPositionState = cameraPositionState,
        properties = mapProperties,
        uiSettings = uiSettings,
        onMapLoaded = { }
    ) {
        // Si cambia el camerUpdate
        MapEffect(cameraUpdate) { map ->
            cameraUpdate?.let { map.animateCamera(it) }
        }

        // si hay TileProvider de hoy y esta visible en el mapa, se dibuja.
        zppLayers?.get("today.gpkg")?.let { layer ->
            if (layer.visible && tileProviderToday is TileProviderValue.Tile) {
                // tileProviderToday is a delegated property, so Kotlin cannot smart-cast it after
                // the is check and the explicit cast is needed. The same holds for the two
                // overlays below.
                TileOverlay(
                    tileProvider = (tileProviderToday as TileProviderValue.Tile).provider
                )
            }
        }

        // si hay TileProvider de mañana y esta visible en el mapa, se dibuja.
        zppLayers?.get("tomorrow.gpkg")?.let { layer ->
            if (layer.visible && tileProviderTomorrow is TileProviderValue.Tile) {
                TileOverlay(
                    tileProvider = (tileProviderTomorrow as TileProviderValue.Tile).provider
                )
            }
        }

        // si hay TileProvider de pasado mañana y esta visible en el mapa, se dibuja.
        zppLayers?.get("after_tomorrow.gpkg")?.let { layer ->
            if (layer.visible && tileProviderAfterTomorrow is TileProviderValue.Tile) {
                TileOverlay(
                    tileProvider = (tileProviderAfterTomorrow as TileProviderValue.Tile).provider
                )
            }
        }

        // Each reference layer shows the POIs whose category code matches it: CALADERO uses 3,
        // BOYA 4, POI_MAR 2 and POI_TIERRA 1. A missing layer entry counts as hidden, because the
        // null-safe result is compared with true.
        if (referenceLayers?.get("CALADERO")?.visible == true) {
            coordinatesToAddMarker.filter {
                it.category == 3
            }.forEach {
                CaladeroMarker(it)
            }
        }

        if (referenceLayers?.get("BOYA")?.visible == true) {
            coordinatesToAddMarker.filter {
                it.category == 4
            }.forEach {
                BouyMarker(it)
            }
        }

        if (referenceLayers?.get("POI_MAR")?.visible == true) {
            coordinatesToAddMarker.filter {
                it.category == 2
            }.forEach {
                FlagMarker(it)
            }
        }

        if (referenceLayers?.get("POI_TIERRA")?.visible == true) {
            coordinatesToAddMarker.filter {
                it.category == 1
            }.forEach {
                StarMarker(it)
            }
        }

//      Dibuja linea según el modo en que esté el mapa
        when (mapMode) {
            MapMode.MEASURING -> {
                val polylinePattern = listOf<PatternItem>(
                    Dash(30f), Gap(20f), Dot(), Gap(20f)
                )
                // The camera target is appended as the last vertex, so the dashed line runs from
                // the stored points to the screen centre and follows it while panning. For stored
                // points A and B, the line is drawn through A, B and the centre. Reading
                // cameraPositionState.position here makes this recompose on every camera move.
                Polyline(
                    color = Color.Cyan,
                    points = pointsOfMeasureLine + cameraPositionState.position.target,
                    pattern = polylinePattern
                )
            }

            MapMode.TRACKING -> {
                TrackLayer()
            }

            // No line or extra content is drawn in GETTING_INFO or REGISTER mode; their only
            // effect is the camera stream started above.
            MapMode.GETTING_INFO -> {

            }

            MapMode.REGISTER -> {

            }

            MapMode.DEFAULT -> {
                // Saved tracks, reports and the selected POI marker are drawn only in DEFAULT
                // mode, so switching to any other mode hides them.
                if (userLayers?.get("TRACK")?.visible == true) {
                    TracksLayer()
                }

                // The saved reports, one marker each, titled with the report's type.
                if (userLayers?.get("REGISTROS")?.visible == true) {
                    // key(report.id) ties each remembered marker state to its report, so adding or
                    // removing reports does not hand one report's marker state to another.
                    reportList.forEach { report ->
                        key(report.id) {
                            Marker(
                                state = rememberMarkerState(position = LatLng(report.lat, report.lng)),
                                title = TypeReport[report.fkidtyperegister],
                                snippet = report.description
                            )
                        }
                    }
                }

                // The marker is shown only while a POI is selected. It reuses poiMarkerState,
                // whose position the selection effect has already set.
                selectedPOI?.let {
                    Marker(
                        state = poiMarkerState,
                        title = it.name,
                        contentDescription = it.name
                    )
                }
            }

            else -> {

            }
        }
    }
}
