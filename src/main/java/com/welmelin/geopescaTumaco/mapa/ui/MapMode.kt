package com.welmelin.geopescaTumaco.mapa.ui

/**
 * @file MapMode.kt
 *
 * @brief Enumeración que define los diferentes modos de operación del mapa.
 */
enum class MapMode { TRACKING, GETTING_INFO, MEASURING, DEFAULT, REGISTER, MAREAS, MOON }
