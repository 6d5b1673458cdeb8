package com.welmelin.geopescaTumaco.mapa.data.repository

import android.util.Log
import com.google.android.gms.location.LocationResult
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLocationEntity
import com.welmelin.geopescaTumaco.mapa.data.mappers.locationToTrackLocationEntity

internal suspend fun MapRepositoryImpl.storeTrackLocation(locationResult: LocationResult) {
    val location = locationResult.lastLocation
    // A result with no last location is skipped.
    location?.let {
        try {
            // Se obtiene el último trackline almacenado en la base de datos
            _database.trackLineDao().getLastTrack()?.let { trackline ->
                // Se mapea la ubicación de tipo "Location" junto con el id de la linea (trackline.id)
                val trackLocation: TrackLocationEntity = locationToTrackLocationEntity(it, trackline.id)
                // The point goes to the most recent track line. With no line stored, it is
                // dropped.
                _database.trackLocationDao().addTrackLocation(trackLocation = trackLocation)
            }
        } catch (e: Exception) {
            // A failed write is only logged, so later updates keep being stored.
            Log.e("TRACKING_ERROR", "Error al almacenar las coordenadas de la ruta")
        }
    }
}
