/*
 * Converts a network tide response into the domain Marea, moving its instant into the device's
 * time zone.
 */
package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import com.welmelin.geopescaTumaco.mapa.domain.model.LabelMarea
import com.welmelin.geopescaTumaco.mapa.domain.model.Marea
import java.time.Instant
import java.time.ZoneId

fun mareaResponseToMarea(response: MareaResponse): Marea {
    // Malformed or zone-less time text throws DateTimeParseException.
    val fechaHoraUtc = Instant.parse(response.time)
    // The zone is read at each call, so one response can map to different local times on different
    // devices.
    val zonaHorariaLocal = ZoneId.systemDefault()
    val fechaHoraEnZonaLocal = fechaHoraUtc.atZone(zonaHorariaLocal)
    // Any label other than exactly "low", including "LOW" or an empty string, maps to
    // LabelMarea.high.
    return Marea(
        time = fechaHoraEnZonaLocal,
        level = response.level,
        label = if (response.label == "low") LabelMarea.low else LabelMarea.high
    )
}
