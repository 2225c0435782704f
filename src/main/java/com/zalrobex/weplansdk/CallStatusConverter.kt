package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.CallStatusStat

/**
 * The exhaustive when stops compiling if a CallState2 value is added without a mapping here.
 */
fun CallState2.toCallStatusStat(): CallStatusStat {
    return when (this) {
        CallState2.Unknown -> CallStatusStat.Unknown
        CallState2.Idle -> CallStatusStat.Idle
        CallState2.Ringing -> CallStatusStat.Ringing
        CallState2.Offhook -> CallStatusStat.Offhook
    }
}
