package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface TimedInfo {

    /**
     * The sync policy last registered, or the default policy while none is.
     */
    fun getSource(): SyncPolicy
    /**
     * When date is null this falls back to the current time, so the value changes on each read.
     */
    val updatedDate: WeplanDate
        get() = date ?: WeplanDateUtils.now()
    fun isValid(): Boolean
    val date: WeplanDate?
}

/**
 * The sync policy in the property form some callers read it by.
 */
val TimedInfo.source: SyncPolicy
    get() = getSource()
