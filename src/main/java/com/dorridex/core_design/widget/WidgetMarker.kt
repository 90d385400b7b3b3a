package com.dorridex.core_design.widget

/**
 * A checkable widget that reports its toggles to an [OnToggleListener].
 */
interface WidgetMarker {
    val isCheckedState: Boolean

    fun setItemChecked(value: Boolean)

    fun setOnCheckedChangeWidgetListener(listener: OnToggleListener?)
}
