package com.zalrobex.weplansdk

import kotlin.math.min

/**
 * Returns a subList view, not a copy. Oversized counts are clamped, and a negative count throws.
 */
fun <T> List<T>.take(size: Int): List<T> =
    subList(0, min(size, this.size))

object ListUtils {

    /**
     * The first size items (all when fewer), as take.
     */
    @JvmStatic
    fun <T> take(list: List<T>, size: Int): List<T> = list.take(size)

    /**
     * The first limit items (all when fewer), as take.
     */
    @JvmStatic
    fun <T> limit(list: List<T>, limit: Int): List<T> = list.take(limit)
}
