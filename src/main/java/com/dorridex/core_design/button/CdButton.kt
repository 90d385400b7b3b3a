/*
 * A MaterialButton that reads a button type from its XML attribute and restyles itself once, in
 * init. Primary changes the ripple colour and layers a background selector on top. Secondary only
 * changes the ripple colour. Plain removes the background, foreground and icon.
 */
package com.dorridex.core_design.button

import android.content.Context
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.dorridex.core_design.R
import com.dorridex.core_design.DrawableResources

class CdButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : MaterialButton(context, attributeSet) {
    private sealed class ButtonType {
        object Primary : ButtonType()
        object Secondary : ButtonType()
        object Plain : ButtonType()

        companion object {
            // Values of the CdButtonType attribute
            val types = hashMapOf(
                0 to Primary,
                1 to Secondary,
                2 to Plain
            )
        }
    }

    init {
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.CdButton, 0, 0).run {
            // A missing attribute reads as 0, so Primary is the default. An integer outside 0 to 2
            // has no entry in the map and falls to the null branch, which leaves the stock
            // MaterialButton look.
            when (ButtonType.types[getInt(R.styleable.CdButton_CdButtonType, 0)]) {
                is ButtonType.Primary -> {
                    // This relies on the background already being a RippleDrawable; the selector
                    // drawable is added to it as an extra layer.
                    setRippleColorResource(R.color.cd_button_primary_pressed_text)
                    (background as RippleDrawable)
                        .addLayer(ContextCompat.getDrawable(context, DrawableResources.cd_primary_button_background_selector))
                }
                is ButtonType.Secondary -> setRippleColorResource(R.color.cd_palette_blue_light)
                is ButtonType.Plain -> {
                    background = null
                    foreground = null
                    icon = null
                }
                null -> {}
            }

            recycle()
        }
    }
}
