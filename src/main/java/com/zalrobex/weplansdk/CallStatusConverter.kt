package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.CallStatusStat

/**
 * The exhaustive when stops compiling if a CallState value is added without a mapping here.
 */
fun CallState.toCallStatusStat(): CallStatusStat {
    return when (this) {
        CallState.Unknown -> CallStatusStat.Unknown
        CallState.Idle -> CallStatusStat.Idle
        CallState.Ringing -> CallStatusStat.Ringing
        CallState.Offhook -> CallStatusStat.Offhook
    }
}
