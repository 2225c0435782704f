package com.zalrobex.speedtest.ui.screen.charts

import com.zalrobex.speedtest.common.enums.AggregationItem

/**
 * Returns the ordinal of an [AggregationItem].
 **/
object AggregationItemOrdinal {
    /**
     * Follows declaration order, so reordering AggregationItem entries changes this value.
     */
    fun get(item: AggregationItem) = item.ordinal
}
