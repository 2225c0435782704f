/*
 * A period bounded by dateStart and dateEnd that also reports a detected activity type.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface DatedPeriod {
    val dateStart: WeplanDate

    val dateEnd: WeplanDate

    fun getMobility(): DetectedActivityType
}
