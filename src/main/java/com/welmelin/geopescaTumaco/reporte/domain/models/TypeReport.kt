/*
 * Looks up report type names, in Spanish, by numeric id.
 */
package com.welmelin.geopescaTumaco.reporte.domain.models

val TypeReport = mapOf(
    1 to "Sitio de pesca",
    2 to "Captura de especie",
    3 to "Lance",
    4 to "Otro",
)
