/*
 * Shows an image from a Base64 string or a raw byte array in an ImageView with rounded corners,
 * bypassing Glide's disk and memory caches.
 */
package com.dorridex.ekyc.ui.util

import android.content.Context
import android.util.Base64
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import com.dorridex.ekyc.ui.Dimen

fun ImageView.loadCircularImage(
  userImageByteArray: String? = null,
  context: Context,
  byteArray: ByteArray? = null,
  isCapturedImage: Boolean = false
) {
  RequestOptions.circleCropTransform()
  val requestOptions = RequestOptions()

  requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
  requestOptions.skipMemoryCache(true)
  // add the rounded corners
  requestOptions.transforms(RoundedCorners(resources.getDimensionPixelSize(Dimen.uds_corner_radius)))

  // When isCapturedImage is true the raw bytes are loaded; otherwise the string is decoded with
  // Base64 default flags.
  Glide.with(context)
    .load(if (!isCapturedImage) Base64.decode(userImageByteArray, 0) else byteArray)
    .apply(requestOptions).into(this)
}
