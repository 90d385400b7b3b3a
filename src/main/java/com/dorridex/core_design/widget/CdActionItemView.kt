/*
 * Vertical icon-over-label item that inflates its own layout and reads src, text and tint from XML
 * in init. Afterwards callers replace the icon or label through setters built on the OrHide
 * extension helpers. The XML text goes through the same actionItemText setter as later calls.
 */
package com.dorridex.core_design.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.dorridex.core_design.R
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageResourceOrHide
import com.dorridex.core_design.setTextOrHide

@SuppressLint("CustomViewStyleable")
open class CdActionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with attachToRoot true makes the layout's views children of this one, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.cd_action_item_view, this, true)
        orientation = LinearLayout.VERTICAL
        setPadding(
            0, resources.getDimensionPixelSize(R.dimen.cd_tab_content_vertical_spacing), 0,
            resources.getDimensionPixelSize(R.dimen.cd_tab_content_vertical_spacing)
        )
        setBackgroundResource(R.drawable.cd_blue_light_ripple)
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.CdActionItemView, defStyleAttr, defStyleRes
        )
        // The image view is made visible only when a src is given; otherwise it keeps the
        // visibility the layout declares.
        attributes.getDrawable(R.styleable.CdActionItemView_android_src)?.also {
            findViewById<ImageView>(R.id.cdActionItemImageView).run {
                visibility = VISIBLE
                setImageDrawable(it)
            }
        }
        attributes.getString(R.styleable.CdActionItemView_android_text)?.also {
            actionItemText = it
        }
        // One tint list colours both the icon and the label text, so the two change together
        // across states such as pressed.
        attributes.getColorStateList(R.styleable.CdActionItemView_android_tint)?.also {
            findViewById<ImageView>(R.id.cdActionItemImageView).imageTintList = it
            findViewById<TextView>(R.id.cdActionItemTextView).setTextColor(it)
        }
        // Recycled only after all three attributes are read, because the typed array must not be
        // used after this call.
        attributes.recycle()
    }

    fun setIconBitmap(icon: Bitmap?) {
        findViewById<ImageView>(R.id.cdActionItemImageView).setImageBitmapOrHide(icon)
    }

    fun setIconDrawable(@DrawableRes icon: Int) {
        findViewById<ImageView>(R.id.cdActionItemImageView).setImageResourceOrHide(icon)
    }

    var actionItemText: CharSequence?
        get() = findViewById<TextView>(R.id.cdActionItemTextView).text
        set(value) {
            findViewById<TextView>(R.id.cdActionItemTextView).setTextOrHide(value)
        }
}
