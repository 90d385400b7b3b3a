package com.dorridex.core_design.widget

/**
 * Declares no members. It only tags implementing types.
 */
interface WidgetMarker
