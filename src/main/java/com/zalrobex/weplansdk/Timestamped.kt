/*
 * Pairs a date with the SIM subscription that the item belongs to.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface Timestamped {
    val date: WeplanDate
    val snapshot: SimSubscription2
}
