package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

/**
 * Converts a GlobalDataUsage into the GlobalDataUsageStat model used by the stats layer.
 */
class GlobalDataUsageStatConverter : ModelStatConverter<GlobalDataUsage, GlobalDataUsageStat> {
    override fun getFromClazz(): Class<GlobalDataUsage> = GlobalDataUsage::class.java

    override fun parse(from: GlobalDataUsage): GlobalDataUsageStat = HostGlobalDataUsageStat(
        from
    )

    /**
     * Wraps the source instead of copying its fields, so each getter reads from it at call time.
     */
    private class HostGlobalDataUsageStat(private val from: GlobalDataUsage):
        GlobalDataUsageStat {
        override fun getDuration(): TimeDuration =
            TimeDuration.get(from.durationInMillis)

        override fun getDate(): WeplanDate = from.date
        override fun getDownloadConsumption(): DataConsumption =
            DataConsumption.get(from.bytesIn)

        override fun getUploadConsumption(): DataConsumption =
            DataConsumption.get(from.bytesOut)

        override fun getNetwork(): NetworkStat =
            NetworkStatMapper.toNetworkStat(from.serviceState.dataRadioTechnology.getNetwork())

        override fun getConnection(): ConnectionStat =
            ConnectionStatMapper.toConnectionStat(from.connection)

        override fun getCellIdentity(): CellIdentityStat =
            CellStatMapper.toCellStat(from.cellEnvironment.primaryCell).getIdentity()
    }

}
