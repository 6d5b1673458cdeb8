/*
 * Random RGB colors. Bright colors draw each channel from 100 to 255 and dark ones from 20 to 119,
 * since the upper bound is exclusive, so the ranges overlap only at 100–119.
 */
package com.welmelin.geopescaTumaco.core.helpers

import androidx.compose.ui.graphics.Color
import kotlin.random.Random

fun generateBrightRandomColor(): Color {
  val red = Random.nextInt(100, 256)
  val green = Random.nextInt(100, 256)
  val blue = Random.nextInt(100, 256)
  return Color(red, green, blue)
}

fun generateDarkRandomColor(): Color {
  val red = Random.nextInt(20, 120)
  val green = Random.nextInt(20, 120)
  val blue = Random.nextInt(20, 120)
  return Color(red, green, blue)
}
