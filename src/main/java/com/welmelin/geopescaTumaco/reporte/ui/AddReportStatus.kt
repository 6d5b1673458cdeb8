package com.welmelin.geopescaTumaco.reporte.ui

/**
 * Enum que representa todos los posibles estados del flujo de Agregar Reporte.
 */
enum class AddReportStatus {
    /**
     * Declaration order fixes ordinal values, so reordering constants changes ordinal() and
     * compareTo results.
     */
    CAPTURING,

    COLLECTING,

    SAVING,

    SAVED,

    IDLE,

    SUCCESS,

    LOADING,

    ERROR
}
