package com.welmelin.geopescaTumaco.core.navigation

import kotlinx.serialization.Serializable

/**
 * Route of one saved report's screen (RegistroScreen).
 */
@Serializable
object Registro
