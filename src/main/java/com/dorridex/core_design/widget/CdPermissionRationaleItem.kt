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

import com.dorridex.core_design.LayoutIds
import com.dorridex.core_design.ViewIds

class CdPermissionRationaleItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates the layout as children of this view, so the lookups below resolve inside it.
        LayoutInflater.from(context).inflate(LayoutIds.cd_permission_rationale_item, this, true)
    }

    /**
     * Hides only the description and icon. The title stays visible.
     */
    fun setContentVisible(visible: Boolean) = if (visible) {
        findViewById<TextView>(ViewIds.descriptionTextView)?.visibility = VISIBLE
        findViewById<ImageView>(ViewIds.permissionIconImageView)?.visibility = VISIBLE
    } else {
        findViewById<TextView>(ViewIds.descriptionTextView)?.visibility = GONE
        findViewById<ImageView>(ViewIds.permissionIconImageView)?.visibility = GONE
    }


    /**
     * Reads and writes the TextView directly, so nothing is cached here.
     */
    var description: CharSequence?
        get() = findViewById<TextView>(ViewIds.descriptionTextView).text
        set(value) {
            findViewById<TextView>(ViewIds.descriptionTextView)?.text = value
        }

    var title: CharSequence?
        get() = findViewById<TextView>(ViewIds.titleTextView).text
        set(value) {
            findViewById<TextView>(ViewIds.titleTextView)?.text = value
        }

    /**
     * setIconBitmap, setIconDrawable and setIconResources all target the same ImageView, so the
     * last call wins.
     */
    fun setIconBitmap(bitmap: Bitmap) {
        findViewById<ImageView>(ViewIds.permissionIconImageView).setImageBitmap(bitmap)
    }

    fun setIconDrawable(drawable: Drawable?) {
        findViewById<ImageView>(ViewIds.permissionIconImageView).setImageDrawable(drawable)
    }

    fun setIconResources(@DrawableRes resId: Int) {
        findViewById<ImageView>(ViewIds.permissionIconImageView).setImageResource(resId)
    }
}
