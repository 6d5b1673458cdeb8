/*
 * A navigation route that carries no arguments, like the package's other route objects.
 */
package com.welmelin.geopescaTumaco.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object Responsabilidades
