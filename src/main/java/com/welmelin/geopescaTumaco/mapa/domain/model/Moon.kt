/*
 * Per-day moon entry; phase is carried as enum, name string and Double.
 */
package com.welmelin.geopescaTumaco.mapa.domain.model

data class Moon(
    val day: String,
    val date: String,
    val phase: MoonPhase,
    val phaseName: String,
    val description: String,
    val phaseVal: Double,
    val visibility: Double
)
