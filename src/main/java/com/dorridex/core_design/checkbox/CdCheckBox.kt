/*
 * A checkbox whose look comes from a style applied as a theme overlay, and which reports its state
 * through the WidgetMarker interface. Both user clicks and setItemChecked go through the platform
 * checked-change listener. That listener forwards the change to whichever OnToggleListener is
 * stored at the time.
 */
package com.dorridex.core_design.checkbox

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import androidx.appcompat.widget.AppCompatCheckBox
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.R
import com.dorridex.core_design.widget.OnToggleListener
import com.dorridex.core_design.widget.WidgetMarker

class CdCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = R.style.Widget_Pg_Checkbox_Light
) : AppCompatCheckBox(ContextThemeWrapper(context, defStyleRes), attrs, androidx.appcompat.R.attr.checkboxStyle), WidgetMarker {

    private var checkedChangeListener: OnToggleListener? = null

    init {
        minimumHeight = 0
        gravity = Gravity.NO_GRAVITY
        setPadding(resources.getDimensionPixelSize(DesignDimens.cd_space_xs), 0, 0, 0)
        // This is registered once, here. Another call to setOnCheckedChangeListener would replace
        // it and stop forwarding to the OnToggleListener.
        setOnCheckedChangeListener { _, isChecked ->
            checkedChangeListener?.onToggle(this, isChecked)
        }
    }

    override val isCheckedState: Boolean
        get() = isChecked

    override fun setItemChecked(value: Boolean) {
        // The listener fires only when this value actually changes the checked state.
        isChecked = value
        refreshDrawableState()
    }

    override fun setOnCheckedChangeWidgetListener(listener: OnToggleListener?) {
        checkedChangeListener = listener
    }
}
