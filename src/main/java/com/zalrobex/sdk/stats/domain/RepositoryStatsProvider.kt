/*
 * Maps stat data types to the repository that stores them. Implementers supply one repository per
 * stat kind; `get` picks one by exact `Class` equality, and `getByData` first resolves a value's
 * class through the companion's `getClazz` and then calls `get`. `getClazz` tests with `is` in
 * listed order, so the first matching type wins. `get` compares classes with `==`, so a subclass's
 * `Class` gets no match. Results are cast without runtime checks on type arguments, so a wrong `T`
 * or `R` only shows up when the repository is used.
 */
package com.zalrobex.sdk.stats.domain

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatsRepository
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStatRepository
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStatRepository
import com.zalrobex.sdk.stats.domain.data.AppDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStatsRepository
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.indoor.IndoorStatsRepository
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStatsRepository
import com.zalrobex.sdk.stats.domain.log.SdkLog
import com.zalrobex.sdk.stats.domain.model.SimServiceStateStat
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStatsRepository
import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.sdk.stats.domain.service.SdkLifeStatRepository
import com.zalrobex.sdk.stats.domain.sync.KpiSyncInfoStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStatRepository
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.domain.video.VideoStatsRepository
import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository

/**
 * Implementers provide twelve repositories, and each property's type argument fixes the stat type
 * it holds.
 */
interface RepositoryStatsProvider {

    val globalThroughputStatRepository: GlobalThroughputStatRepository<GlobalThroughputStat>

    val coverageTimeStatRepository: CoverageTimeStatRepository<CoverageTimeStat>

    val locationCellStatsRepository: LocationCellStatsRepository<LocationCellStat>

    val pingStatsRepository: PingStatsRepository<PingStat>

    val sdkLifeStatRepository: SdkLifeStatRepository<SdkLifeStat>

    val callStatsRepository: CallStatsRepository<CallStat>

    val networkCellStatsRepository: NetworkCellStatRepository<NetworkCellStat>

    val indoorStatsRepository: IndoorStatsRepository<IndoorStat>

    val videoStatsRepository: VideoStatsRepository<VideoStat>

    val globalDataUsageStatsRepository: GlobalDataUsageStatsRepository<GlobalDataUsageStat>

    /**
     * `get` returns this repository for `WebStat::class.java`, although its type argument is
     * `WebStatInfo`.
     */
    val webStatsRepository: WebStatsRepository<WebStatInfo>

    val speedTestStatsRepository: SpeedTestStatRepository<SpeedTestStat>

    //General
    @Suppress("UNCHECKED_CAST")
    fun <T, R: T> get(clazz: Class<T>): StatRepository<T, R>? {
        // Classes are compared with `==`, not assignability. For example,
        // `get(PingStat::class.java)` returns `pingStatsRepository`, while any unlisted class
        // gives null, including `AppDataUsageStat`, `SdkLog`, `SimServiceStateStat` and
        // `KpiSyncInfoStat`. The cast after the `when` checks no type arguments because of
        // erasure.
        return when {
            clazz == GlobalThroughputStat::class.java -> { globalThroughputStatRepository }
            clazz == CoverageTimeStat::class.java -> { coverageTimeStatRepository }
            clazz == LocationCellStat::class.java -> { locationCellStatsRepository }
            clazz == PingStat::class.java -> { pingStatsRepository }
            clazz == SdkLifeStat::class.java -> { sdkLifeStatRepository }
            clazz == CallStat::class.java -> { callStatsRepository }
            clazz == NetworkCellStat::class.java -> { networkCellStatsRepository }
            clazz == IndoorStat::class.java -> { indoorStatsRepository }
            clazz == VideoStat::class.java -> { videoStatsRepository }
            clazz == GlobalDataUsageStat::class.java -> { globalDataUsageStatsRepository }
            clazz == WebStat::class.java -> { webStatsRepository }
            clazz == SpeedTestStat::class.java -> { speedTestStatsRepository }
            else -> null
        } as StatRepository<T, R>?
    }

    /**
     * Type arguments are inferred as `Any`, `Any`. For example, a `PingStat` value resolves to
     * `PingStat::class.java` and then to `pingStatsRepository`. For the four types that `getClazz`
     * knows but `get` lacks, the result is still null, as it is for any unlisted type.
     */
    fun getByData(data: Any): StatRepository<Any, Any>? {
        return getClazz(data)?.let { get(it) }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun getClazz(data: Any): Class<Any>? {
            // Order matters if a value is an instance of more than one listed type, because the
            // earlier branch wins. Unmatched values fall to null, so `getByData` skips `get`.
            return when {
                data is GlobalThroughputStat -> { GlobalThroughputStat::class.java }
                data is CoverageTimeStat -> { CoverageTimeStat::class.java }
                data is LocationCellStat -> { LocationCellStat::class.java }
                data is PingStat -> { PingStat::class.java }
                data is SdkLifeStat -> { SdkLifeStat::class.java }
                data is CallStat -> { CallStat::class.java }
                data is NetworkCellStat -> { NetworkCellStat::class.java }
                data is IndoorStat -> { IndoorStat::class.java }
                data is AppDataUsageStat -> { AppDataUsageStat::class.java }
                data is GlobalDataUsageStat -> { GlobalDataUsageStat::class.java }
                data is SdkLog -> { SdkLog::class.java }
                data is SimServiceStateStat -> { SimServiceStateStat::class.java }
                data is VideoStat -> { VideoStat::class.java }
                data is WebStat -> { WebStat::class.java }
                data is SpeedTestStat -> { SpeedTestStat::class.java }
                data is KpiSyncInfoStat -> { KpiSyncInfoStat::class.java }
                else -> { null }
            } as? Class<Any>
        }
    }
}
