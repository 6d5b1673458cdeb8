package com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.welmelin.geopescaTumaco.mapa.domain.model.PointInfo
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetPointInfoUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PointInfoViewModel(
    private val getPointInfoUseCase: GetPointInfoUseCase
) : ViewModel() {

    private val _pointInfo = MutableStateFlow<PointInfo?>(null)
    val pointInfo: StateFlow<PointInfo?> = _pointInfo.asStateFlow()

    private val _pointInfoStatus =
        MutableStateFlow<PointInfoStatus>(PointInfoStatus.IDLE)
    val pointInfoStatus = _pointInfoStatus.asStateFlow()

    /**
     * Stays at (0.0, 0.0) until the first update, so a selection made before then requests that
     * coordinate.
     */
    private val _currentCameraPosition = MutableStateFlow<LatLng>(LatLng(0.0, 0.0))
    val currentCameraPosition = _currentCameraPosition.asStateFlow()

    /**
     *  Loads the point information based on the current camera position.
     */
    private fun loadPointInfo() {
        // Read before launching, so camera moves during the request don't change which point is
        // fetched.
        val currentCoordinates = _currentCameraPosition.value

        Log.d("MAPVIEWMODEL", "Getting point info for ${currentCoordinates}")

        _pointInfoStatus.update { PointInfoStatus.LOADING }

        // Requests are never cancelled, so when selections overlap, whichever finishes last sets
        // the info and status.
        viewModelScope.launch {
            getPointInfoUseCase(
                lat = currentCoordinates.latitude,
                lng = currentCoordinates.longitude,
                day = "today"
            ).onSuccess {
                onSuccess(it)
            }.onFailure {
                onFailure()
            }
        }
    }

    /**
     * Stores the loaded point info and sets the status to LOADED
     * @param pointInfo the loaded point info
     */
    private fun onSuccess(
        pointInfo: PointInfo
    ) {
        Log.d("MAPVIEWMODEL", pointInfo.toString())
        _pointInfo.update { pointInfo }
        _pointInfoStatus.update { PointInfoStatus.LOADED }
    }

    /**
     * This function updates the point info status to ERROR when the request to get point info fails
     */
    private fun onFailure() {
        _pointInfoStatus.update { PointInfoStatus.ERROR }
        // Cleared on failure so no earlier point's info stays alongside ERROR.
        _pointInfo.update { null }
    }

    /**
     * This function updates the current camera position to a new value
     */
    fun updateCurrentCameraPosition(
        coordinates: LatLng
    ) {
        Log.d("MAPVIEWMODEL", "Updating current camera position to ${coordinates}")
        // Only stores the position. Nothing loads until onSelectLocation.
        _currentCameraPosition.update { coordinates }
    }

    fun onSelectLocation() {
        loadPointInfo()
    }


    /**
     * This function clears the point info and resets its status to IDLE
     */
    fun resetPointInfoStatus() {
        // A request still in flight can set LOADED or ERROR after this reset.
        _pointInfo.update { null }
        _pointInfoStatus.update { PointInfoStatus.IDLE }
    }
}
