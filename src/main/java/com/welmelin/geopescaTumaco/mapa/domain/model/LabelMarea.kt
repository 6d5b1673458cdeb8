/*
 * Two labels, high and low, used to tag each Marea entry.
 */
package com.welmelin.geopescaTumaco.mapa.domain.model

enum class LabelMarea {
    high,
    low
}
