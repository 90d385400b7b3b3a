/*
 * Names three horizontal placements; ContentDialog keeps one, starting at CENTER.
 */
package com.dorridex.core_design.dialog2

enum class Alignment {
    LEFT,
    CENTER,
    RIGHT
}
