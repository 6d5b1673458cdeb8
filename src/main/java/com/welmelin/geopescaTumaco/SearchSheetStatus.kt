/*
 * Two states for the search sheet: expanded or COLAPSED.
 */
package com.welmelin.geopescaTumaco

enum class SearchSheetStatus {
    EXPANDED,
    COLAPSED
}
