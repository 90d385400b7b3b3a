/*
 * Lets UdsIconView choose between its clickable tint and a fixed on-colour tint.
 */
package com.dorridex.core_design.uds.icon

enum class IconAppearance {
    DEFAULT,
    ON_COLOUR,
}
