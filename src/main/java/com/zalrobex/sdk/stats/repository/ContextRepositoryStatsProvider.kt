/*
 * Implements RepositoryStatsProvider by handing out twelve statistics repositories, each built by
 * its own factory from the one Context given to the constructor. No repository is created when the
 * provider is constructed. Each one is built the first time its property is read, and that same
 * object is returned on every later read. RepositoryStatsProviderSingleton constructs this class
 * with the application context, so the captured context is not tied to any single screen.
 */
package com.zalrobex.sdk.stats.repository

import android.content.Context

import com.zalrobex.sdk.stats.domain.RepositoryStatsProvider
import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatsRepository
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStatRepository
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStatRepository
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStatsRepository
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.indoor.IndoorStatsRepository
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStatsRepository
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStatsRepository
import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.sdk.stats.domain.service.SdkLifeStatRepository
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStatRepository
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.domain.video.VideoStatsRepository
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository

import com.zalrobex.sdk.stats.repository.call.CallStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.coverage.CoverageTimeRepositoryFactory
import com.zalrobex.sdk.stats.repository.data.GlobalDataUsageStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.throughput.global.GlobalThroughputStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.indoor.IndoorStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.location.cell.LocationCellStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.cell.NetworkCellStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.ping.PingStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.service.SdkLifeStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.throughput.speedtest.SpeedTestStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.video.VideoStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.web.WebStatRepositoryFactory

/**
 * The context is not kept as a property; only the lazy initializers below capture it, and each
 * passes it to its repository's factory.
 */
internal class ContextRepositoryStatsProvider(context: Context): RepositoryStatsProvider {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads of
     * globalThroughputStatRepository run the factory once and all receive the same repository.
     */
    private val globalThroughputRepo by lazy { GlobalThroughputStatRepositoryFactory.create(context) }
    /**
     * Each override below is a plain getter over its private lazy field, so the factory runs on
     * the first read of that property and never at construction.
     */
    override val globalThroughputStatRepository: GlobalThroughputStatRepository<GlobalThroughputStat> get() = globalThroughputRepo

    private val coverageTimeStatsRepo by lazy { CoverageTimeRepositoryFactory.create(context) }
    override val coverageTimeStatRepository: CoverageTimeStatRepository<CoverageTimeStat> get() = coverageTimeStatsRepo

    /**
     * The repositories are independent: reading pingStatsRepository builds only the ping
     * repository, and the others stay unbuilt until they are read.
     */
    private val pingRepo by lazy { PingStatRepositoryFactory.create(context) }
    override val pingStatsRepository: PingStatsRepository<PingStat> get() = pingRepo

    private val callRepo by lazy { CallStatRepositoryFactory.create(context) }
    override val callStatsRepository: CallStatsRepository<CallStat> get() = callRepo

    /**
     * Every factory receives the same constructor context, so all twelve repositories are created
     * from one shared context.
     */
    private val networkCellRepo by lazy { NetworkCellStatRepositoryFactory.create(context) }
    override val networkCellStatsRepository: NetworkCellStatRepository<NetworkCellStat> get() = networkCellRepo

    private val sdkLifeStatRepo by lazy { SdkLifeStatRepositoryFactory.create(context) }
    override val sdkLifeStatRepository: SdkLifeStatRepository<SdkLifeStat> get() = sdkLifeStatRepo

    private val indoorRepo by lazy { IndoorStatRepositoryFactory.create(context) }
    override val indoorStatsRepository: IndoorStatsRepository<IndoorStat> get() = indoorRepo

    private val locationCellStatRepo by lazy { LocationCellStatRepositoryFactory.create(context) }
    override val locationCellStatsRepository: LocationCellStatsRepository<LocationCellStat> get() = locationCellStatRepo

    private val videoStatRepo by lazy { VideoStatRepositoryFactory.create(context) }
    override val videoStatsRepository: VideoStatsRepository<VideoStat> get() = videoStatRepo

    private val globalDataUsageStatRepo by lazy { GlobalDataUsageStatRepositoryFactory.create(context) }
    override val globalDataUsageStatsRepository: GlobalDataUsageStatsRepository<GlobalDataUsageStat> get() = globalDataUsageStatRepo

    /**
     * Unlike the other eleven repositories, this one is typed over WebStatInfo rather than a class
     * named with Stat.
     */
    private val webStatRepo by lazy { WebStatRepositoryFactory.create(context) }
    override val webStatsRepository: WebStatsRepository<WebStatInfo> get() = webStatRepo

    /**
     * If a factory throws, lazy stores no value and the exception reaches the caller of the
     * getter; the next read runs the factory again.
     */
    private val speedTestStatRepo by lazy { SpeedTestStatRepositoryFactory.create(context) }
    override val speedTestStatsRepository: SpeedTestStatRepository<SpeedTestStat> get() = speedTestStatRepo
}
