/*
 * A callback for a WidgetMarker whose checked state changed, receiving the new value.
 */
package com.dorridex.core_design.widget

interface OnToggleListener {
    fun onToggle(widget: WidgetMarker, checked: Boolean)
}
