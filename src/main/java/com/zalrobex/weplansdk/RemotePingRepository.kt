/*
 * Runs ping tests against a host and reports progress and results to a PingListenerSdk. The short
 * doPingTest waits for the remote host configuration and picks IPv4 or IPv6 from the current
 * network type and Wi-Fi state. It then hands the configured host, count, ratio and size to the
 * full overload with publishing turned on. The full overload signals the start and runs the
 * sampler with a listener that forwards each response. It can also send the result as a KPI, and
 * it ends with either onPingEnd or onError.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.host
import com.zalrobex.sdk.core.repository.config.remote.FirebaseHostRemoteConfig
import com.zalrobex.sdk.core.stats.HostKpiReceiver
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.ping.PingListenerSdk
import com.zalrobex.sdk.stats.resources.repository.ping.PingRepositorySdk
import kotlin.math.max

class RemotePingRepository(
    private val context: Context,
    private val pingDataSource: WeightedSampler = PingExecutor()
) : PingRepositorySdk {

    /**
     * Both providers are created on first use, which happens only inside the config callback.
     */
    private val lazyStats: NetworkTypeProvider by lazy { NetworkTypeProvider(context) }
    private val lazyWifiRepository: ConnectionStateProvider by lazy { InfoProviderHolder.getProvider(context).getWifiDataRepository() }
    private val remoteConfig = FirebaseHostRemoteConfig(context)

    override fun doPingTest(testId: String, mode: ModeSdk, callback: PingListenerSdk) {
        // The test runs inside this callback, so nothing is sampled until a configuration is
        // delivered.
        remoteConfig.onResume { config ->
            val ipVersion = config.getIpVersion(
                getStats().getNetworkType(),
                getWifiRepository().getCurrent()
            )

            doPingTest(
                testId = testId,
                mode = mode,
                callback = callback,
                url = config.host,
                count = config.count,
                ratio = config.ratio,
                size = config.size,
                publish = true,
                ipVersion = ipVersion == IpVersion.IpV6
            )
        }
    }

    private fun getStats(): NetworkTypeProvider {
        return lazyStats
    }

    private fun getWifiRepository(): ConnectionStateProvider {
        return lazyWifiRepository
    }

    override fun doPingTest(
        testId: String,
        mode: ModeSdk,
        callback: PingListenerSdk,
        url: String,
        count: Int,
        ratio: Double,
        size: Int,
        publish: Boolean,
        ipVersion: Boolean
    ) {
        // Wraps the caller's listener so each recorded ping response reaches it as onPingUpdate.
        val observer = PingUpdateListener(callback)
        callback.onStart(url, size, count, ratio)
        val version = if (ipVersion) IpVersion.IpV6 else IpVersion.IpV4
        // The same result is used both for publishing and for the summary sent to the callback.
        val pingInfo = pingDataSource.sample(version, url, size, count, ratio, observer)

        // Publishing happens before the callback hears the end or error of the test.
        if(publish) {
            publishResult(
                pingInfo = pingInfo,
                hostTestId = testId,
                origin = mode.toAppUsageMode(),
                ipVersion = version,
                host = url,
                params = PingParams(
                    count = count, ratio = ratio, size = size
                )
            )
        }

        // Loss is 1 minus received over count: with 10 sent and 8 received it is 0.2. max(1,
        // count) keeps a count of 0 from dividing by zero.
        when (val summary = buildSummary(pingInfo)) {
            null -> callback.onError(url)
            else -> callback.onPingEnd(
                url,
                summary.latency.avg,
                summary.jitter.avg,
                1.0 - (summary.received.toDouble() / max(1, summary.count))
            )
        }
    }

    private fun publishResult(
            pingInfo: ConnectionTestResult,
            hostTestId: String,
            origin: TriggerSource,
            ipVersion: IpVersion,
            host: String,
            params: SampleStats
    ) {
        HostKpiReceiver.sendPingData(
            context,
            PingRequestInfo(
                hostTestId = hostTestId,
                origin = origin,
                ipVersion = ipVersion,
                destination = host,
                params = params,
                pingInfo = pingInfo
            )
        )
    }

    /**
     * Returns null unless the stats carry both latency and jitter, and the caller reports null as
     * an error.
     */
    private fun buildSummary(pingInfo: ConnectionTestResult): PingStats? {
        val latency = pingInfo.stats?.latencyInfo ?: return null
        val jitter = pingInfo.stats?.jitter ?: return null

        return PingSummary(
            latency = latency,
            jitter = jitter,
            pingInfo = pingInfo
        )
    }

    class PingSummary(
            override val latency: ConnectionTestResult.TestStats.LatencyInfo,
            override val jitter: ConnectionTestResult.TestStats.JitterInfo,
            private val pingInfo: ConnectionTestResult
    ) : PingStats {
        /**
         * Counts the entries in results; success reports the same number.
         */
        override val received: Int
            get() = pingInfo.results.size

        override val success: Int
            get() = received

        override val count: Int
            get() = pingInfo.count

        /**
         * A missing exit value is reported as NullCode.
         */
        override val exitValue: ConnectionCode
            get() = pingInfo.exitValue ?: ConnectionCode.NullCode
    }

    class PingRequestInfo(
            override val ipVersion: IpVersion,
            override val destination: String,
            override val params: SampleStats,
            override val pingInfo: ConnectionTestResult,
            override val origin: TriggerSource,
            override val hostTestId: String
    ) : PingTest

    class PingParams(
            override val count: Int,
            override val ratio: Double,
            override val size: Int
    ) : SampleStats

    class PingUpdateListener(private val listener: PingListenerSdk) : RecordListener {

        override fun onRecord(record: ConnectionTestResult.PingResponse) {
            listener.onPingUpdate(
                record.ttl,
                record.url,
                record.ip,
                record.size,
                record.statusCode,
                record.time
            )
        }
    }
}
