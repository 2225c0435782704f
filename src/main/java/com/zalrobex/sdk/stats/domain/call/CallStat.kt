/*
 * Describes one phone call as a stat: its date, its two type values and its total and offhook
 * durations, plus mobility. The connection, network, cell and VoWifi flag are taken once at the
 * start and again at the end, so the two ends of the call can be compared. CallStatsRepository
 * stores and reads these.
 */
package com.zalrobex.sdk.stats.domain.call

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

interface CallStat {
    val date: WeplanDate
    val type: PhoneCallStatType
    val callType: CallStatType
    val totalDuration: TimeDuration
    fun hasCsfb(): Boolean
    val offhookTime: TimeDuration
    val mobility: MobilityStat
    val connectionStart: ConnectionStat
    val networkStart: NetworkStat
    /**
     * Start and end cells use the same generic cell type as the cells of CellEnvironmentStat.
     */
    val cellStart: CellStat<CellIdentityStat, CellSignalStat>
    val voWifiStart: Boolean
    val connectionEnd: ConnectionStat
    val networkEnd: NetworkStat
    val cellEnd: CellStat<CellIdentityStat, CellSignalStat>
    val voWifiEnd: Boolean
    val phoneNumber: String
}
