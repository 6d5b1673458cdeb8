package com.welmelin.geopescaTumaco.core.navigation

import kotlinx.serialization.Serializable

/**
 * Route of the bottom bar's map tab. Declared in this package, so `Map` here means this route,
 * not kotlin.collections.Map.
 */
@Serializable
object Map
