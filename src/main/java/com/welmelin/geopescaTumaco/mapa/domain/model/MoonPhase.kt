/*
 * Eight moon phases in cycle order, from NEW through WANING_CRESCENT.
 */
package com.welmelin.geopescaTumaco.mapa.domain.model

enum class MoonPhase {
    NEW,
    WAXING_CRESCENT,
    FIRST_QUARTER,
    WAXING_GIBBOUS,
    FULL_MOON,
    WANING_GIBBOUS,
    LAST_QUARTER,
    WANING_CRESCENT
}
