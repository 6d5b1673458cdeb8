/*
 * Starts and stops LocationService by intents and copies the service's current tracking line into
 * points as LatLng values for the map. startTracking sends the start action, then collects
 * GetCurrentTrackingLineUseCase in viewModelScope. stopTracking sends only the stop action, so the
 * collector keeps running until the next start or until the view model is cleared.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.track

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.welmelin.geopescaTumaco.mapa.data.local.platform.LocationService
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetCurrentTrackingLineUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TrackViewModel(
    private val getCurrentTrackingLine: GetCurrentTrackingLineUseCase,
) : ViewModel() {
    private val _points: MutableLiveData<List<LatLng>> = MutableLiveData(emptyList())
    val points: MutableLiveData<List<LatLng>> = _points
    private var trackingJob: Job? = null

    fun startTracking(context: Context) {
        val startIntent = Intent(context, LocationService::class.java)
        startIntent.action = LocationService.Actions.START_TRACKING_WITH_NEW_LINE.toString()
        context.startService(startIntent)

        // A new start replaces the collector of the one before, so they do not pile up.
        trackingJob?.cancel()
        trackingJob = viewModelScope.launch {
            // A null line is skipped, so the points already drawn stay until a new line arrives.
            // Each emission replaces the whole list.
            getCurrentTrackingLine().collect { trackLine ->
                trackLine?.let {
                    _points.value = it.points.map { point -> LatLng(point.lat, point.lng) }
                }
            }
        }
    }

    fun stopTracking(context: Context) {
        val stopIntent = Intent(context, LocationService::class.java)
        stopIntent.action = LocationService.Actions.STOP_TRACKING.toString()
        context.startService(stopIntent)
    }
}
