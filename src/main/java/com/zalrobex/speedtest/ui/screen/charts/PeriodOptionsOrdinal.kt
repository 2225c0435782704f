package com.zalrobex.speedtest.ui.screen.charts

import com.zalrobex.speedtest.common.enums.PeriodOptions

/**
 * Returns the ordinal of a [PeriodOptions] value.
 **/
object PeriodOptionsOrdinal {
    /**
     * Follows declaration order, so reordering PeriodOptions entries changes this value.
     */
    fun get(options: PeriodOptions) = options.ordinal
}
