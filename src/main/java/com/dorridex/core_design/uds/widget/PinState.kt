package com.dorridex.core_design.uds.widget

/**
 * A checkable item that reports its changes to a [PinSelectionListener].
 */
interface PinState {
    val isChecked: Boolean

    fun setItemChecked(value: Boolean)

    fun setOnCheckedChangeWidgetListener(listener: PinSelectionListener?)
}
