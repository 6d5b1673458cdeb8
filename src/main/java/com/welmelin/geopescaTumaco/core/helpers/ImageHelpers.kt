/*
 * Decodes a drawable resource and stretches it to exactly the given width and height, ignoring
 * aspect ratio and with no bitmap filtering.
 */
package com.welmelin.geopescaTumaco.core.helpers

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.graphics.scale

fun resizeBitmap(res: Resources, resourceId: Int, width: Int, height: Int): Bitmap {
  val image = BitmapFactory.decodeResource(res, resourceId)
  return image.scale(width, height, false)
}
