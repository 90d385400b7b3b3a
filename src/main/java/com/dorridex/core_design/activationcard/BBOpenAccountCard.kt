package com.dorridex.core_design.activationcard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.dorridex.core_design.ColorRes
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.LayoutIds
import com.dorridex.core_design.Styleables
import com.dorridex.core_design.ViewIds
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.setTextOrHide

class BBOpenAccountCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = ColorRes.materialCardViewStyle,
        defStyleRes: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {
    init {
        // Inflate first: the attribute handling below and every accessor look up views among these
        // inflated children.
        LayoutInflater.from(context).inflate(LayoutIds.bb_open_account_card, this, true)
        // Card radius is set in pixels, not dp.
        radius = 8f
        elevation = resources.getDimension(DesignDimens.cd_shadow_y_offset)

        context.obtainStyledAttributes(attrs, Styleables.BBOpenAccountCard, defStyleAttr, defStyleRes).run {
            // Attributes apply only when present, so unset ones keep the layout's own text and
            // icon.
            getString(Styleables.BBOpenAccountCard_label)?.let {
                label = it
            }
            getString(Styleables.BBOpenAccountCard_buttonText)?.let {
                buttonText = it
            }
            getDrawable(Styleables.BBOpenAccountCard_icon)?.let {
                findViewById<ImageView>(ViewIds.openAccountCardIcon).setImageDrawable(it)
            }
            
            // All values are read before recycling; the TypedArray must not be used afterwards.
            recycle()
        }
    }

    /**
     * No backing field: the value lives only in the label view.
     */
    var label: CharSequence?
        get() = findViewById<TextView>(ViewIds.openAccountCardLabel).text
        set(value) {
            findViewById<TextView>(ViewIds.openAccountCardLabel).text = value
        }

    /**
     * The getter returns a plain String of the button text, so any styling spans are dropped.
     */
    var buttonText: CharSequence?
        get() = findViewById<CdButton>(ViewIds.openAccountButton).text.toString()
        set(value) {
            val openAccountButton = findViewById<CdButton>(ViewIds.openAccountButton)
            openAccountButton.setTextOrHide(value)
        }

    fun setIconResource(resId: Int) {
        findViewById<ImageView>(ViewIds.openAccountCardIcon).setImageResource(resId)
    }

    fun setIconBitmap(bitmap: Bitmap) {
        findViewById<ImageView>(ViewIds.openAccountCardIcon).setImageBitmap(bitmap)
    }

    fun setIconDrawable(drawable: Drawable) {
        findViewById<ImageView>(ViewIds.openAccountCardIcon).setImageDrawable(drawable)
    }

    fun setOpenAccountButtonClickListner(clickListener: View.OnClickListener) {
        findViewById<CdButton>(ViewIds.openAccountButton).setOnClickListener(clickListener)
    }
}
