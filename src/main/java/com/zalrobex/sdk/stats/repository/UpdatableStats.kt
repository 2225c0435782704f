/*
 * A stored stat that tracks its creation date, update date and the number of updates it has had.
 */
package com.zalrobex.sdk.stats.repository

import com.zalrobex.utils.date.WeplanDate

interface UpdatableStats {
    val id: Int
    val date: WeplanDate
    val creationDate: WeplanDate
    val updateDate: WeplanDate
    val updateCount: Int
    fun refreshUpdateInfo()
}
