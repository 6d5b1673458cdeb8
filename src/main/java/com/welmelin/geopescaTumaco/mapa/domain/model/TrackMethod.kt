package com.welmelin.geopescaTumaco.mapa.domain.model

enum class TrackMethod {
    // whether to draw a new line or to continue with the last one.
    NEW_TRACK_LINE,
    /**
     * Appends incoming points to the most recent track line.
     */
    LAST_TRACK_LINE
}
