/*
 * A stored stat identified by an integer id, with its date.
 */
package com.zalrobex.sdk.stats.repository

import com.zalrobex.utils.date.WeplanDate

interface BasicStats {
    val id: Int
    val date: WeplanDate
}
