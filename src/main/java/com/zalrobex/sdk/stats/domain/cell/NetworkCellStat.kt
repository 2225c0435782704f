/*
 * One snapshot of a cell together with its network, connection and call status and the time it
 * lasted. NetworkCellStatRepositoryFactory stores each snapshot as it came. It also adds the
 * snapshot's duration to an hourly per-cell row.
 */
package com.zalrobex.sdk.stats.domain.cell

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

interface NetworkCellStat {
    val date: WeplanDate
    val cellStat: CellStat<CellIdentityStat, CellSignalStat>
    val networkStat: NetworkStat
    val connectionStat: ConnectionStat
    val duration: TimeDuration
    /**
     * Nullable. When it is null, the hourly cell row keeps its earlier cell and location and only
     * its duration grows.
     */
    val locationStat: LocationStat?
    val callStatus: CallStatusStat
    val hint: String?
}
