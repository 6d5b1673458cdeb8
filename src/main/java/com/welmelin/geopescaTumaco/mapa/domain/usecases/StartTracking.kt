/*
 * Writes a debug log line, then passes the given TrackMethod to the map repository's
 * trackLocation, returning Unit.
 */
package com.welmelin.geopescaTumaco.mapa.domain.usecases

import android.util.Log
import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.model.TrackMethod

class StartTracking(private val _mapRepository: IMapRepository) {
    operator fun invoke(method: TrackMethod) {
        Log.d("StartTracking", "Iniciando tracking en el caso de uso")
        _mapRepository.trackLocation(method)
    }
}
