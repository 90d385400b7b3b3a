/*
 * Loads a drawable resource and tints it with the success colour. SRC_IN keeps the drawable's
 * shape and alpha but replaces the colour of every pixel, and a null drawable passes through
 * untinted.
 */
package com.dorridex.ekyc.ui.util

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.dorridex.ekyc.ui.ColorIds

fun getTintedDrawable(resourceId: Int, resources: Resources): Drawable? {
  return ResourcesCompat.getDrawable(resources, resourceId, null)?.also { drawable ->
    drawable.setColorFilter(
      resources.getColor(
        ColorIds.success
      ), PorterDuff.Mode.SRC_IN
    )
  }
}
