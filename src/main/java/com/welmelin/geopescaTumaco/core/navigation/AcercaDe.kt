/*
 * Argument-free @Serializable singleton, so it can serve as a navigation destination key.
 */
package com.welmelin.geopescaTumaco.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object AcercaDe
