/*
 * Gets told which PinState changed and whether it is now selected.
 */
package com.dorridex.core_design.uds.widget

interface PinSelectionListener {
    fun onPinStateChanged(state: PinState, selected: Boolean)
}
