package com.welmelin.geopescaTumaco.core.navigation

import kotlinx.serialization.Serializable

/**
 * Route of the bottom bar's records tab (the saved reports).
 */
@Serializable
object Registros
