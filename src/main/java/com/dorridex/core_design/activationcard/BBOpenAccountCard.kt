/*
 * A card that inflates a layout holding a label, an icon and a button, then fills them from XML
 * attributes in init. After that, the label and buttonText properties and the setIcon methods look
 * up their child views by id on every call instead of caching them. This lookup works because init
 * has already inflated the layout into the card. Click handling for the button is attached through
 * its own setter.
 */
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
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.setTextOrHide

class BBOpenAccountCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.materialCardViewStyle,
        defStyleRes: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {
    init {
        // Attaching to this card (true) places the child views under it, which every findViewById
        // below relies on.
        LayoutInflater.from(context).inflate(R.layout.bb_open_account_card, this, true)
        radius = 8f
        elevation = resources.getDimension(DesignDimens.cd_shadow_y_offset)

        // An attribute left out of the XML reads as null and is skipped, so the layout's own
        // default text or image stays in place.
        context.obtainStyledAttributes(attrs, R.styleable.BBOpenAccountCard, defStyleAttr, defStyleRes).run {
            getString(R.styleable.BBOpenAccountCard_label)?.let {
                label = it
            }
            getString(R.styleable.BBOpenAccountCard_buttonText)?.let {
                buttonText = it
            }
            getDrawable(R.styleable.BBOpenAccountCard_icon)?.let {
                findViewById<ImageView>(R.id.openAccountCardIcon).setImageDrawable(it)
            }
            
            recycle()
        }
    }

    var label: CharSequence?
        get() = findViewById<TextView>(R.id.openAccountCardLabel).text
        set(value) {
            findViewById<TextView>(R.id.openAccountCardLabel).text = value
        }

    var buttonText: CharSequence?
        get() = findViewById<CdButton>(R.id.openAccountButton).text.toString()
        set(value) {
            val openAccountButton = findViewById<CdButton>(R.id.openAccountButton)
            openAccountButton.setTextOrHide(value)
        }

    fun setIconResource(resId: Int) {
        findViewById<ImageView>(R.id.openAccountCardIcon).setImageResource(resId)
    }

    fun setIconBitmap(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.openAccountCardIcon).setImageBitmap(bitmap)
    }

    fun setIconDrawable(drawable: Drawable) {
        findViewById<ImageView>(R.id.openAccountCardIcon).setImageDrawable(drawable)
    }

    fun setOpenAccountButtonClickListner(clickListener: View.OnClickListener) {
        findViewById<CdButton>(R.id.openAccountButton).setOnClickListener(clickListener)
    }
}
