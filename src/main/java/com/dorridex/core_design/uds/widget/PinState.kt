package com.dorridex.core_design.uds.widget

/**
 * Marker type with no members; implementations carry their own state.
 */
internal interface PinState
