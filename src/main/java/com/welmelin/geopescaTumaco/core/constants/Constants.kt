/*
 * Shared constants: a soft-delete flag for rows, download progress bounds, GeoPackage file names
 * for three days, short parameter codes and a distance conversion factor.
 */
package com.welmelin.geopescaTumaco.core.constants

object Constants {

    enum class DELETED_ROW_STATUS { NOT_DELETED, DELETED }

    /**
     * Progress runs from 0 to 100, so values read as percentages.
     */
    const val INITIAL_DOWNLOAD_VALUE = 0f
    const val FINAL_DOWNLOAD_VALUE = 100f

    const val NAME_GPKG_ANITHING = "anithing"
    const val NAME_GPKG_TODAY = "today.gpkg"
    const val NAME_GPKG_TOMORROW = "tomorrow.gpkg"
    const val NAME_GPKG_AFTER_TOMORROW = "after_tomorrow.gpkg"

    const val PARAM_UO = "uo"
    const val PARAM_VO = "vo"
    const val PARAM_NPPV = "nppv"
    const val PARAM_SO = "so"
    const val PARAM_THETAO = "thetao"
    const val PARAM_PP = "pp"
    const val PARAM_CHLAX = "chl_a"

    const val KM_IN_MILES = 0.53995
}
