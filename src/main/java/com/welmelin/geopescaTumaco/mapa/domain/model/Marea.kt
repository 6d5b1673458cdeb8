/*
 * One Marea entry: a zoned time, a Double level and a high/low label.
 */
package com.welmelin.geopescaTumaco.mapa.domain.model

import java.time.ZonedDateTime

data class Marea(
    val time: ZonedDateTime,
    val level: Double,
    val label: LabelMarea
)
