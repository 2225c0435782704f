/*
 * Maps a stored degrees code to its ScreenOrientation, falling back to Unknown for unmatched
 * values.
 */
package com.zalrobex.weplansdk

enum class ScreenOrientation(val degrees: Int) {
    Unknown(-1),
    Portrait(0),
    Landscape(1);

    companion object {
        fun fromDegrees(degrees: Int): ScreenOrientation {
            return values().firstOrNull { it.degrees == degrees } ?: Unknown
        }
    }
}
