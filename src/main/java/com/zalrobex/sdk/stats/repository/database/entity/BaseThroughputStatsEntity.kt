/*
 * Holds the throughput fields shared by throughput statistic entities and serves them back through
 * ThroughputStat, so a stored entity can stand in for the domain object. bind runs init to record
 * the dates, then copies the interface values from a ThroughputStat into the local fields. Until
 * bind runs, the fields keep unknown, zero or false defaults.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType

internal abstract class BaseThroughputStatsEntity<DATA: ThroughputStat>: BaseEntity<DATA>(),
    ThroughputStat {

    /**
     * Contiene todos los campos comunes a las Estadisticas de throughput
     */

    object Field {
        const val MOBILITY: String = "mobility"
        const val COVERAGE: String = "coverage"
        const val CONNECTION: String = "connection"
        const val TYPE: String = "type"
        const val DURATION: String = "duration_millis"
        const val CONSUMPTION: String = "consumption_bytes"
        const val WIFI_AVAILABLE: String = "wifi_available"
        const val CELL_AVAILABLE: String = "cell_available"
        const val SESSION_STATS: String = "session_stats"
        const val THROUGHPUT_READABLE: String = "throughput"
    }

    var localMobility: MobilityStat = MobilityStat.UNKNOWN

    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN

    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN

    var localType: ThroughputType = ThroughputType.Unknown

    /**
     * Zero-millisecond duration and, below, zero-byte consumption are the defaults an unbound
     * entity reports.
     */
    var localDuration: TimeDuration = TimeDuration.get(0L)

    var localConsumption: DataConsumption = DataConsumption.get(0L)

    var localWifiAvailable: Boolean = false

    var localCellAvailable: Boolean = false

    /**
     * Null until bind copies sessionStats from data. The sessionStats getter asserts non-null, so
     * reading it before bind throws NullPointerException.
     */
    var localStats: ThroughputSessionStatisticsStat? = null

    /**
     * Filled from throughputReadable in bind. No getter in this class reads it back.
     */
    var localThroughput: String? = null


    override val mobility: MobilityStat get() = localMobility

    override val coverage: CoverageStat get() = localCoverage

    override val connection: ConnectionStat get() = localConnection

    override val type: ThroughputType get() = localType

    override val duration: TimeDuration get() = localDuration

    override val dataConsumption: DataConsumption get() = localConsumption

    override val isWifiDataAvailable: Boolean get() = localWifiAvailable

    override val isCellDataAvailable: Boolean get() = localCellAvailable

    /**
     * The !! assertion makes this the only getter here that fails on an unbound entity instead of
     * returning a default.
     */
    override val sessionStats: ThroughputSessionStatisticsStat get() = localStats!!

    /**
     * init comes first so the dates derive from data.date, then every value is copied. A second
     * call overwrites all fields and resets the creation and update dates to now, but leaves
     * updateCount unchanged.
     */
    override fun bind(data: DATA) {
        init(data.date)
        localMobility = data.mobility
        localConnection = data.connection
        localCoverage = data.coverage
        localDuration = data.duration
        localConsumption = data.dataConsumption
        localType = data.type
        localThroughput = data.throughputReadable
        localStats = data.sessionStats
        localWifiAvailable = data.isWifiDataAvailable
        localCellAvailable = data.isCellDataAvailable
    }
}
