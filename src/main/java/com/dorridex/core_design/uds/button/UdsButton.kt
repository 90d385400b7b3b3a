/*
 * Reads an integer style attribute and maps it to one of four button variants, then adjusts the
 * MaterialButton's look once during construction. Standard and outlined keep the inherited
 * appearance. Flat clears the background and foreground drawables. Ripple sets a pressed ripple
 * colour and stacks a selector drawable onto the existing ripple background.
 */
package com.dorridex.core_design.uds.button

import android.content.Context
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.dorridex.core_design.R
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.theme.themeColorRes

class UdsButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null): MaterialButton(context, attributeSet) {

    private sealed class ButtonType {

        object StandardType: ButtonType()

        object OutlinedType: ButtonType()

        object FlatType: ButtonType()

        object RippleType: ButtonType()

        companion object {

            /**
             * An unmapped value yields null, which falls to the else branch and keeps the default
             * look. A missing attribute reads as 0, which is StandardType.
             */
            val typeMap: HashMap<Int, ButtonType> = hashMapOf(
                0 to StandardType,
                1 to OutlinedType,
                2 to FlatType,
                3 to RippleType,
            )

        }

    }

    init {

        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.UdsButton, 0, 0)

        when (ButtonType.typeMap[typedArray.getInt(R.styleable.UdsButton_UdsButtonType, 0)]) {

            is ButtonType.StandardType -> {

            }

            is ButtonType.OutlinedType -> {

            }

            is ButtonType.FlatType -> {
                // Clearing both drawables leaves only the text and icon.
                background = null
                foreground = null
            }

            is ButtonType.RippleType -> {
                // The new layer is added on top of the ripple's existing layers rather than
                // replacing them.
                setRippleColorResource(context.themeColorRes(R.attr.fillSecondaryPressed))
                (background as RippleDrawable).addLayer(ContextCompat.getDrawable(context, DrawableResources.uds_label_button_background_selector))
            }

            else -> {}
        }

        typedArray.recycle()
    }

}
