package com.welmelin.geopescaTumaco.core.navigation

import kotlinx.serialization.Serializable

/**
 * Start route of the main NavHost: the splash screen that waits for the stored session.
 */
@Serializable
object Splash
