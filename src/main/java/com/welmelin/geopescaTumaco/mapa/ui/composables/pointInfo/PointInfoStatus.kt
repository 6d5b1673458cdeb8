/*
 * States of a point info request: idle, loading, then loaded or error.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo

enum class PointInfoStatus {
    IDLE,
    LOADED,
    LOADING,
    ERROR
}
