package com.welmelin.geopescaTumaco.core.navigation

import kotlinx.serialization.Serializable

/**
 * Route of the main screen (the map and the records, under the drawer and the bars).
 */
@Serializable
object Main
