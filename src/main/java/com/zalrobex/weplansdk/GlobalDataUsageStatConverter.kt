/*
 * Exposes a GlobalDataUsage record as a GlobalDataUsageStat by wrapping it in a private view
 * rather than copying its fields. The converter names GlobalDataUsage as its source class, and
 * parse builds one wrapper per record. Each wrapper property is a getter that derives its stat
 * from the wrapped record on every read.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

class GlobalDataUsageStatConverter : ModelStatConverter<GlobalDataUsage, GlobalDataUsageStat> {
    override fun getFromClazz(): Class<GlobalDataUsage> = GlobalDataUsage::class.java

    /**
     * A new wrapper is returned on each call, so two parses of one record give two distinct
     * objects over the same source.
     */
    override fun parse(from: GlobalDataUsage): GlobalDataUsageStat = HostGlobalDataUsageStat(
        from
    )

    private class HostGlobalDataUsageStat(private val from: GlobalDataUsage):
        GlobalDataUsageStat {
        override val duration: TimeDuration get() =
            TimeDuration.get(from.durationInMillis)

        override val date: WeplanDate get() = from.date
        override val downloadConsumption: DataConsumption get() =
            DataConsumption.get(from.bytesIn)

        override val uploadConsumption: DataConsumption get() =
            DataConsumption.get(from.bytesOut)

        override val network: NetworkStat get() =
            from.serviceState.dataRadioTechnology.networkType.toNetworkStat()

        override val connection: ConnectionStat get() =
            from.connection.toConnectionStat()

        // Only the primary cell of the environment counts: it is converted to a cell stat and only
        // its identity is kept.
        override val cellIdentity: CellIdentityStat get() =
            from.cellEnvironment.getPrimaryCell().toCellStat().identity
    }

}
