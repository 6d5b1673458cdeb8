/*
 * Holds the state behind a map screen: map properties, the camera position, the map mode, whether
 * selectors are shown, the layer visibility maps, stored tracks, the especie list and the current
 * especie, and a distance-measuring line. The UI reports camera moves through
 * updateCurrentCameraPosition. That position feeds both the live measured length and the points
 * added to the measurement line. Layer and display methods replace each map or flag with a fresh
 * value so observers get a new emission. Tracks and the current especie come from use-case flows
 * that are shared while collected.
 */
package com.welmelin.geopescaTumaco.mapa.ui

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.SphericalUtil
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.welmelin.geopescaTumaco.core.helpers.kmToMiles
import com.welmelin.geopescaTumaco.mapa.MapLayer
import com.welmelin.geopescaTumaco.mapa.MapLayers
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackWithPointsRelation
import com.welmelin.geopescaTumaco.mapa.domain.model.Especie
import com.welmelin.geopescaTumaco.mapa.domain.usecases.DownloadGpkgUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetAllEspecies
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetAllTracksUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetCurrentEspecieUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.SetEspecieUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class MapViewModel(
    private val downloadGpkgUseCase: DownloadGpkgUseCase,
    private val getAllEspeciesUseCase: GetAllEspecies,
    private val getCurrentEspecie: GetCurrentEspecieUseCase,
    private val setEspecieUseCase: SetEspecieUseCase,
    private val getAllTracksUseCase: GetAllTracksUseCase,
) : ViewModel() {

    /**
     * Location starts off and only activateLocation turns it on. Zoom is held between 8 and 18.
     * HYBRID is also what setBaseMap picks for "SATELLITE".
     */
    private val _mapProperties = MutableStateFlow(
        MapProperties(
            isMyLocationEnabled = false,
            mapType = MapType.HYBRID,
            maxZoomPreference = 18f,
            minZoomPreference = 8f
        )
    )

    val mapProperties = _mapProperties.asStateFlow()

    private val _cameraUpdate =
        MutableLiveData<CameraUpdate>()
    val cameraUpdate: MutableLiveData<CameraUpdate> = _cameraUpdate

    /**
     * Starts at (0,0) until the first updateCurrentCameraPosition call, so a point added before
     * then is (0,0).
     */
    private val _currentCameraPosition = MutableStateFlow<LatLng>(LatLng(0.0, 0.0))
    val currentCameraPosition: StateFlow<LatLng> = _currentCameraPosition.asStateFlow()

    /**
     * Has no initial value, so it reads null until changeMapMode is first called.
     */
    private val _currentMapMode = MutableLiveData<MapMode>()
    val currentMapMode: MutableLiveData<MapMode> = _currentMapMode

    private val _displayLayerSelector = MutableLiveData<Boolean>(false)
    val displayLayerSelector: MutableLiveData<Boolean> = _displayLayerSelector

    private val _displayEspecieSelector = MutableLiveData<Boolean>(false)
    val displayEspecieSelector: MutableLiveData<Boolean> = _displayEspecieSelector

    private val _baseLayers = MutableLiveData<Map<String, MapLayer>>(MapLayers.baseLayers)
    val baseLayers: MutableLiveData<Map<String, MapLayer>> = _baseLayers

    private val _zppLayers = MutableLiveData<Map<String, MapLayer>>(MapLayers.zppLayers)
    val zppLayers: MutableLiveData<Map<String, MapLayer>> = _zppLayers

    private val _userLayers = MutableLiveData<Map<String, MapLayer>>(MapLayers.userLayers)
    val userLayers: MutableLiveData<Map<String, MapLayer>> = _userLayers

    private val _referenceLayers = MutableLiveData<Map<String, MapLayer>>(MapLayers.referenceLayers)
    val referenceLayers: MutableLiveData<Map<String, MapLayer>> = _referenceLayers

    /**
     * WhileSubscribed(5000) keeps the upstream use-case flow running for five seconds after the
     * last collector leaves. It shows an empty list until the first emission.
     */
    private val _trackList = getAllTracksUseCase()
    val trackList: StateFlow<List<TrackWithPointsRelation>> =
        _trackList.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())


    private val _listEspecies: MutableLiveData<List<Especie>> = MutableLiveData()
    val listEspecies: MutableLiveData<List<Especie>> = _listEspecies

    /**
     * Reads null until the use-case flow emits, and again whenever it emits null.
     */
    private val _currentEspecie = getCurrentEspecie()
    val currentEspecie: StateFlow<Especie?> =
        _currentEspecie.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    private val _listOfPolygons = MutableLiveData<List<PolygonOptions>>(emptyList())
    val listOfPolygons: MutableLiveData<List<PolygonOptions>> = _listOfPolygons


    /**
     * Holds only the points the user has fixed. The camera position is appended as a moving end
     * point when the length is computed.
     */
    private val _pointsToMeasureLine = MutableStateFlow<List<LatLng>>(emptyList())
    val pointsToMeasureLine = _pointsToMeasureLine.asStateFlow()

    // Length of the measurement line up to the current camera position, formatted with one decimal
    val measureLineLength =
        _pointsToMeasureLine.combine(currentCameraPosition) { pointsToMeasureLine, point ->
            kmToMiles(SphericalUtil.computeLength(pointsToMeasureLine + point))
        }.map { m -> String.format("%.1f", m / 1000) }


    init {
        Log.d("MAPVIEWMODEL", mapProperties.value.toString())
    }

    /*
                MAP MODE
    */

    fun updateCurrentCameraPosition(coordinates: LatLng) {
        // Each call updates the camera state that both measureLineLength and addPointToMeasureLine
        // read.
        Log.d("MAPVIEWMODEL", "Updating current camera position to $coordinates")
        _currentCameraPosition.value = coordinates
    }

    fun changeMapMode(mode: MapMode) {
        _currentMapMode.value = mode
    }

    fun updateCamera(newCameraPosition: CameraUpdate) {
        _cameraUpdate.value = newCameraPosition
    }


    fun activateLocation() {
        // Nothing in this class sets isMyLocationEnabled back to false.
        _mapProperties.update { it.copy(isMyLocationEnabled = true) }
    }

    /*
                DISPLAY LAYERS
    */

    fun showLayerSelector() {
        _displayLayerSelector.value = true
    }

    fun hideLayerSelector() {
        _displayLayerSelector.value = false
    }

    fun showEspecieSelector() {
        _displayEspecieSelector.value = true
    }

    fun hideEspecieSelector() {
        _displayEspecieSelector.value = false
    }


    /*
            CONTROL MAP
    */

    fun setBaseMap(layerKey: String) {
        // Only "SATELLITE" and "STREET" change the map type. Any other key returns the same
        // properties unchanged.
        _mapProperties.update {
            when (layerKey) {
                "SATELLITE" -> it.copy(mapType = MapType.HYBRID)
                "STREET" -> it.copy(mapType = MapType.NORMAL)
                else -> it
            }
        }
    }


    fun updateBaseMapList(layerKey: String) {
        // Makes the base layers exclusive: only the entry whose key equals layerKey becomes
        // visible. An unknown key hides them all, and a null map stays null.
        _baseLayers.value = _baseLayers.value?.mapValues { (key, layer) ->
            layer.copy(visible = key == layerKey)
        }
        Log.d("MAP_PROPERTIES", _baseLayers.value.toString())
    }

    fun toggleUserLayer(userLayer: String) {
        // Flips only the matching layer and leaves the others as they are, so several user layers
        // can be visible at once. The same pattern is used for reference layers below.
        _userLayers.value = _userLayers.value?.mapValues { (key, layer) ->
            if (key == userLayer) layer.copy(visible = !layer.visible) else layer
        }
    }

    fun toggleReferenceLayer(referenceLayer: String) {
        _referenceLayers.value = _referenceLayers.value?.mapValues { (key, layer) ->
            if (key == referenceLayer) layer.copy(visible = !layer.visible) else layer
        }
    }

    fun toggleZppLayer(layerKey: String) {
        // Despite the name, this works like the base layers: the chosen key becomes the only
        // visible ZPP layer. Calling it twice with the same key keeps that layer visible rather
        // than hiding it.
        _zppLayers.value = _zppLayers.value?.mapValues { (key, layer) ->
            layer.copy(visible = key == layerKey)
        }
    }

    fun setEspecie(especie: Especie) {
        // Only forwards to the use case. currentEspecie is not set here and changes only if
        // getCurrentEspecie's flow emits.
        setEspecieUseCase(especie)
    }


    /*
            DATABASE
    */


    fun getAllEspecies() {
        // The use case returns a Result synchronously. On failure the current list is kept and the
        // exception is only logged.
        val result = getAllEspeciesUseCase()
        if (result.isSuccess) {
            _listEspecies.value = result.getOrNull()

        }
        result.exceptionOrNull()?.let { Log.d("Error", it.toString()) }
    }


    /*        MAP MEASUREMENT*/
    fun stopMeasurement() {
        // Leaving measurement resets the mode to DEFAULT and discards all fixed points, so the
        // next measurement starts fresh.
        changeMapMode(MapMode.DEFAULT)
        _pointsToMeasureLine.value = emptyList()
    }

    fun addPointToMeasureLine() {
        val point = currentCameraPosition.value
        Log.d("MAPVIEWMODEL", "Adding point to measure line")
        // Fixes the current camera position as a new point. For example, points [A] with the
        // camera at B become [A, B].
        _pointsToMeasureLine.value += point

    }

    fun deleteLastPointToMeasurementLine() {
        // dropLast(1) on an empty list returns an empty list, so extra deletes do nothing.
        _pointsToMeasureLine.value = _pointsToMeasureLine.value.dropLast(1)

    }


    override fun onCleared() {
        // Only logs. The track and especie flows shared in viewModelScope stop when that scope is
        // cancelled.
        Log.d("MAP_VIEW_MODEL", "DELETED")
    }
}
