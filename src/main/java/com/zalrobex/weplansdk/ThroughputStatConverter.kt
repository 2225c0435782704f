/*
 * Maps a TrafficSession to a GlobalThroughputStat by wrapping the session in an object whose
 * properties convert its fields when read. Connection, coverage, mobility and session statistics
 * go through their own converters. Direction goes through the local toThroughputType.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.utils.date.WeplanDate

/**
 * Converts a TrafficSession into a GlobalThroughputStat
 */
internal class ThroughputStatConverter : ModelStatConverter<TrafficSession, GlobalThroughputStat> {

    /**
     * Class token for TrafficSession, the input type this converter accepts.
     */
    override fun getFromClazz(): Class<TrafficSession> = TrafficSession::class.java

    /**
     * Nothing is computed up front. The returned object keeps a reference to from, and each getter
     * rebuilds its value on every access, so repeated reads repeat the conversion.
     */
    override fun parse(from: TrafficSession): GlobalThroughputStat = object : GlobalThroughputStat {
        override val connection: ConnectionStat get() = from.connection.toConnectionStat()
        override val coverage: CoverageStat get() = from.network.toCoverageStat()
        override val dataConsumption: DataConsumption get() = DataConsumption.get(from.bytes)
        override val date: WeplanDate get() = from.date
        override val duration: TimeDuration get() = TimeDuration.get(from.durationInMillis)
        override val foregroundPackageName: String get() = from.foregroundPackageName
        override val mobility: MobilityStat get() = from.mobility.toMobilityStat()
        override val type: ThroughputType get() = from.type.toThroughputType()
        // The !! throws NullPointerException when from.sessionStats is null. This property may
        // therefore be read only for sessions that carry statistics, while the other properties
        // stay readable.
        override val sessionStats: ThroughputSessionStatisticsStat get() =
            with(ThroughputSessionStatisticsMapper) { from.sessionStats!!.toStatistics() }
        // These availability flags test only whether cellSdk or wifiData is present.
        override val isCellDataAvailable: Boolean get() = from.cellSdk != null
        override val isWifiDataAvailable: Boolean get() = from.wifiData != null
    }

    /**
     * Maps each direction to the value of the same name. With no else branch, a new
     * TrafficDirection value needs its own branch here.
     */
    private fun TrafficSession.TrafficDirection.toThroughputType(): ThroughputType = when (this) {
        TrafficSession.TrafficDirection.Unknown -> ThroughputType.Unknown
        TrafficSession.TrafficDirection.Download -> ThroughputType.Download
        TrafficSession.TrafficDirection.Upload -> ThroughputType.Upload
    }
}

/**
 * The extension form the session-stats reader uses, over the mapper's toStatistics.
 */
private fun ThroughputSessionStats.toStatistics(): ThroughputSessionStatisticsStat =
    ThroughputSessionStatisticsMapper.toStatistics(this)
