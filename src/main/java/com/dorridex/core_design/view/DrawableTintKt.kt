/*
 * These functions decide how an ImageView tints its drawable. A VectorDrawable with alpha of at
 * least 3 gets a colour state list on the container, and any other drawable has its own alpha
 * forced to 255 while the container's tint is cleared.
 */
package com.dorridex.core_design.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.dorridex.core_design.R
import com.dorridex.core_design.theme.ThemeColors

/**
 * Helper functions to apply tint on drawable.
 */
internal fun applyIconTint(
    context: Context, drawable: Drawable, container: ImageView, isStatic: Boolean
) {
    drawable.run {
        // Example: a VectorDrawable at alpha 255 with isStatic true gets the iconSecondary colour,
        // resolved from the theme attribute to a resource id and then loaded as a ColorStateList.
        // A non-vector drawable takes the else branch.
        if (this is VectorDrawable && this.alpha >= 3) {
            val tint = if (isStatic) {
                ThemeColors.getResourceIdFromAttr(context, R.attr.iconSecondary)
            } else {
                ThemeColors.getResourceIdFromAttr(context, R.attr.iconPrimary)
            }
            container.imageTintList = ContextCompat.getColorStateList(context, tint)
        } else {
            // This changes the drawable object itself, so the caller's reference sees the new
            // alpha too.
            this.alpha = 255
            container.clearIconTint()
        }
    }
}

/**
 * Helper functions to apply tint on drawable.
 *
 * Apply different color based on the isFocused status.
 */
internal fun applyClickableIconTint(
    context: Context, drawable: Drawable, container: ImageView, isFocused: Boolean
) {
    drawable.run {
        if (this is VectorDrawable && this.alpha >= 3) {
            // Unlike applyIconTint, this picks fixed selector resources instead of theme
            // attributes.
            val tint = if (isFocused) {
                R.color.uds_icon_view_main_icon_clickable_color_selector
            } else {
                R.color.uds_icon_view_main_icon_color_selector
            }
            container.imageTintList = ContextCompat.getColorStateList(context, tint)
        } else {
            this.alpha = 255 // Reset to original
            container.clearIconTint()
        }
    }
}

internal fun ImageView.clearIconTint() {
    // Setting null removes the tint list, so the drawable is drawn in its own colours.
    imageTintList = null
}
