/*
 * Inflates a permission rationale row into this layout and exposes its title, description and icon
 * through properties and setters. Each member looks up its child view by id on every call, so all
 * of them depend on the inflated layout holding those ids.
 */
package com.dorridex.core_design.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.dorridex.core_design.R

class CdPermissionRationaleItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Attaching to this view makes the inflated views its children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.cd_permission_rationale_item, this, true)
    }

    /**
     * Only the description and icon are toggled, and the title stays shown; GONE also removes them
     * from layout spacing.
     */
    fun setContentVisible(visible: Boolean) = if (visible) {
        findViewById<TextView>(R.id.descriptionTextView)?.visibility = VISIBLE
        findViewById<ImageView>(R.id.permissionIconImageView)?.visibility = VISIBLE
    } else {
        findViewById<TextView>(R.id.descriptionTextView)?.visibility = GONE
        findViewById<ImageView>(R.id.permissionIconImageView)?.visibility = GONE
    }


    var description: CharSequence?
        get() = findViewById<TextView>(R.id.descriptionTextView).text
        set(value) {
            findViewById<TextView>(R.id.descriptionTextView)?.text = value
        }

    var title: CharSequence?
        get() = findViewById<TextView>(R.id.titleTextView).text
        set(value) {
            findViewById<TextView>(R.id.titleTextView)?.text = value
        }

    /**
     * The three icon setters write to the same ImageView, so the most recent call decides the
     * icon.
     */
    fun setIconBitmap(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.permissionIconImageView).setImageBitmap(bitmap)
    }

    fun setIconDrawable(drawable: Drawable?) {
        findViewById<ImageView>(R.id.permissionIconImageView).setImageDrawable(drawable)
    }

    fun setIconResources(@DrawableRes resId: Int) {
        findViewById<ImageView>(R.id.permissionIconImageView).setImageResource(resId)
    }
}
