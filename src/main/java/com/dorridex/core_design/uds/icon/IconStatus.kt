package com.dorridex.core_design.uds.icon

/**
 * Enum for icon status, indicating the status of the view to display appropriate icon(s).
 */
enum class IconStatus {
    /**
     * Default status with no icon to show
     */
    NULL,

    /**
     * Positive status with the success icon to show.
     */
    POSITIVE,

    /**
     * Negative status with the error icon to show.
     */
    NEGATIVE,
}
