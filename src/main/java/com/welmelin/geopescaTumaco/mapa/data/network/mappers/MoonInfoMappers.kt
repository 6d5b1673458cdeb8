package com.welmelin.geopescaTumaco.mapa.data.network.mappers

import com.welmelin.geopescaTumaco.mapa.domain.model.Moon
import com.welmelin.geopescaTumaco.mapa.domain.model.MoonPhase

/**
 * Phase matching ignores case. Unrecognised phase names fall back to NEW, while phaseName keeps
 * the raw text. So a misspelled phase still displays but renders as a new moon.
 */
fun moonResponseToMoon(response: MoonResponse): Moon {
    return Moon(
        day = response.day,
        date = response.date,
        phase = if(response.phase.lowercase() == "luna nueva") MoonPhase.NEW
            else if(response.phase.lowercase() == "luna menguante") MoonPhase.WANING_CRESCENT
            else if(response.phase.lowercase() == "luna llena") MoonPhase.FULL_MOON
            else if(response.phase.lowercase() == "luna creciente") MoonPhase.WAXING_CRESCENT
            else MoonPhase.NEW,
        phaseName = response.phase,
        description = response.description,
        phaseVal = response.phase_val.toDouble(),
        visibility = response.visible.toDouble()
    )
}
