/*
 * A secure edit text that, once the base constructor has run, replaces its padding with the
 * design's top and bottom spacing and its background with an underline drawable, keeping no
 * horizontal padding.
 */
package com.dorridex.core_design.inputfield

import android.content.Context
import android.util.AttributeSet
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.DrawableResources
import com.caldefen.android.secure.keyboard.VKSecureEditText

class CdSecureEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle
) : VKSecureEditText(context, attrs, defStyleAttr) {

    init {
        applyDefaultStyle()
    }

    private fun applyDefaultStyle() {
        val resProvider = resources
        setPadding(
            0,
            resProvider.getDimension(DesignDimens.cd_space_s).toInt(),
            0,
            resProvider.getDimension(DesignDimens.cd_space_xxxs).toInt()
        )
        // Because this is set in init, it overrides any background given in XML or the style.
        background =
            getContext().resources.getDrawable(DrawableResources.cd_edit_text_line, null)
    }
}
