package com.zalrobex.sdk.stats.domain.cell

import com.zalrobex.utils.date.WeplanDate

/**
 * A cell seen over a time bucket: when it was first seen and when its location was last taken.
 */
interface CellDataStat : NetworkCellStat {
    val firstCellDate: WeplanDate
    val locationDate: WeplanDate
}
