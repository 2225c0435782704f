package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface TimedInfo {

    val source: SyncPolicy
    /**
     * When date is null this falls back to the current time, so the value changes on each read.
     */
    val updatedDate: WeplanDate
        get() = date ?: WeplanDateUtils.now()
    fun isValid(): Boolean
    val date: WeplanDate?
}
