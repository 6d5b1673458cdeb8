package com.welmelin.geopescaTumaco.mapa.data.repository

import com.welmelin.geopescaTumaco.mapa.domain.model.TrackMethod

internal suspend fun MapRepositoryImpl.trackLocation(method: TrackMethod) {
    // Other methods do nothing. The line must exist before updates start, since stored points
    // attach to the last line.
    if (method == TrackMethod.NEW_TRACK_LINE) {
        createAndReturnNewTrackLine()
        _locationManager.setCallbackLocationRequest(trackingCallback())
        _locationManager.trackLocation()
    }
}
