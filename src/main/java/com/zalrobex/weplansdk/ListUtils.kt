package com.zalrobex.weplansdk

import kotlin.math.min

/**
 * Returns a subList view, not a copy. Oversized counts are clamped, and a negative count throws.
 */
fun <T> List<T>.take(size: Int): List<T> =
    subList(0, min(size, this.size))
