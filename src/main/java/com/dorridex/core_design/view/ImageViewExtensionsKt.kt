/*
 * These functions set an image on an ImageView or a UdsIconView and tie its visibility to the
 * input. A null image, or a resource id of 0, makes the view GONE, and anything else makes it
 * VISIBLE. The Bitmap variants clear on null by passing 0, while the resource and Drawable
 * variants pass their input straight through even when hiding.
 */
package com.dorridex.core_design.view

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.dorridex.core_design.uds.icon.UdsIconView

/**
 * Helper functions to set the source of the images and hide the views.
 */
internal fun ImageView.setImageBitmapOrHide(image: Bitmap?) {
    if (image != null) {
        visibility = View.VISIBLE
        setImageBitmap(image)
    } else {
        visibility = View.GONE
        // A null bitmap cannot be passed to setImageBitmap, so the view is cleared by resource id
        // 0 instead.
        setImageResource(0)
    }
}

internal fun UdsIconView.setIconBitmapOrHide(image: Bitmap?) {
    if (image != null) {
        visibility = View.VISIBLE
        setMainIcon(image)
    } else {
        visibility = View.GONE
        setMainIcon(0)
    }
}

internal fun ImageView.setImageResourceOrHide(@DrawableRes imageId: Int) {
    // Example: imageId 0 gives GONE, and setImageResource(0) still runs, so the view is hidden and
    // no drawable is loaded for it.
    val visibility = if (imageId != 0) {
        View.VISIBLE
    } else {
        View.GONE
    }
    setVisibility(visibility)
    setImageResource(imageId)
}

internal fun ImageView.setImageDrawableOrHide(drawable: Drawable?) {
    val visibility = if (drawable != null) {
        View.VISIBLE
    } else {
        View.GONE
    }
    setVisibility(visibility)
    setImageDrawable(drawable)
}

internal fun UdsIconView.setIconResourceOrHide(@DrawableRes imageId: Int) {
    val visibility = if (imageId != 0) {
        View.VISIBLE
    } else {
        View.GONE
    }
    setVisibility(visibility)
    setMainIcon(imageId)
}

/**
 * The colors are passed on even when imageId is 0 and the view is hidden.
 */
internal fun UdsIconView.setIconResourceWithTint(@DrawableRes imageId: Int, colors: ColorStateList?) {
    val visibility = if (imageId != 0) {
        View.VISIBLE
    } else {
        View.GONE
    }
    setVisibility(visibility)
    setMainIconWithTint(imageId,colors)
}

internal fun UdsIconView.setIconDrawableOrHide(drawable: Drawable?) {
    val visibility = if (drawable != null) {
        View.VISIBLE
    } else {
        View.GONE
    }
    setVisibility(visibility)
    setMainIcon(drawable)
}

internal fun UdsIconView.setIllustrationBitmapOrHide(image: Bitmap?) {
    if (image != null) {
        visibility = View.VISIBLE
        setMainIllustration(image)
    } else {
        visibility = View.GONE
        // On null, this clears through setMainIcon(0), not through setMainIllustration.
        setMainIcon(0)
    }
}

internal fun UdsIconView.setIllustrationResourceOrHide(@DrawableRes imageId: Int) {
    val visibility = if (imageId != 0) {
        View.VISIBLE
    } else {
        View.GONE
    }
    setVisibility(visibility)
    setMainIllustration(imageId)
}

internal fun UdsIconView.setIllustrationDrawableOrHide(d: Drawable?) {
    val visibility = if (d != null) {
        View.VISIBLE
    } else {
        View.GONE
    }
    setVisibility(visibility)

    setMainIllustration(d)
}
