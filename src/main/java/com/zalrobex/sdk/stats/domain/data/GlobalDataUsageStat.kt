/*
 * Describes device-wide traffic for one date, connection, network type and cell, with separate
 * upload and download counts and the time they cover.
 */
package com.zalrobex.sdk.stats.domain.data

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

interface GlobalDataUsageStat {
    val date: WeplanDate
    val connection: ConnectionStat
    val network: NetworkStat
    val duration: TimeDuration
    val uploadConsumption: DataConsumption
    val downloadConsumption: DataConsumption
    /**
     * Sums raw bytes rather than displayed units, so 800 B up and 300 B down yield 1100 bytes,
     * shown as KB.
     */
    val dataConsumption: DataConsumption
        get() = DataConsumption.get(uploadConsumption.bytes + downloadConsumption.bytes)
    val cellIdentity: CellIdentityStat
}
