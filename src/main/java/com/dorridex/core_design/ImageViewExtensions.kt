package com.dorridex.core_design

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes

/** Sets the given (nullable) Bitmap to the image view, or hides the view if the given Bitmap is null */
fun ImageView.setImageBitmapOrHide(bitmap: Bitmap?) {
    this.visibility = if (bitmap != null) View.VISIBLE else View.GONE
    // The bitmap is set even when hiding, so null clears any earlier image instead of leaving it
    // behind.
    this.setImageBitmap(bitmap)
}

/** Sets the given (nullable) Drawable to the image view, or hides the view if the given Drawable is null */
fun ImageView.setImageDrawableOrHide(drawable: Drawable?) {
    this.visibility = if (drawable != null) View.VISIBLE else View.GONE
    // As with bitmaps, a null drawable clears the old image as well as hiding the view.
    this.setImageDrawable(drawable)
}

/** Sets the given image resource to the image view, or hides the view if the given resource is 0 (i.e. does not exist) */
fun ImageView.setImageResourceOrHide(@DrawableRes resId: Int) {
    this.visibility = if (resId != 0) View.VISIBLE else View.GONE
    // Called for 0 too, so an earlier image is not kept while hidden.
    this.setImageResource(resId)
}
