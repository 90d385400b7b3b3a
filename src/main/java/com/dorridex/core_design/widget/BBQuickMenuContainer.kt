/*
 * Horizontal bar whose background is either a plain or a bordered drawable. The choice comes from
 * the isBorder XML attribute at inflation and can be changed later through the border property.
 */
package com.dorridex.core_design.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dorridex.core_design.R

class BBQuickMenuContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Setting this swaps the background drawable at once, so it replaces any background assigned
     * elsewhere, including the one set in init.
     */
    var border = false
        set(value) {
            val resId =
                if (value) R.drawable.bb_quick_menu_background_with_border else R.drawable.bb_quick_menu_background
            background = context.getDrawable(resId)
            field = value
        }

    init {
        orientation = HORIZONTAL
        background = context.getDrawable(R.drawable.bb_quick_menu_background)
        setPadding(0, 24, 0, 24)

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.BBQuickMenuContainer, defStyleAttr, defStyleRes
        )
        try {
            border = a.getBoolean(R.styleable.BBQuickMenuContainer_isBorder, false)
        } finally {
            a.recycle()
        }
    }
}
