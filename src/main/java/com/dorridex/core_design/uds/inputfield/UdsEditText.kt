/*
 * Styles an input field as a single underline with no horizontal padding and small top and bottom
 * spacing. This runs in init after the superclass has read the XML attributes, so it overrides any
 * padding or background set there.
 */
package com.dorridex.core_design.uds.inputfield

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.DrawableResources

class UdsEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle,
) : TextInputEditText(context, attrs, defStyleAttr) {

    init {
        applyLineStyle()
    }

    private fun applyLineStyle() {
        setPadding(
            0,
            resources.getDimension(DesignDimens.uds_space_s).toInt(),
            0,
            resources.getDimension(DesignDimens.uds_space_xxxs).toInt(),
        )
        // The line drawable replaces the default Material background.
        background = context.resources.getDrawable(DrawableResources.uds_edit_text_line, null)
    }
}
