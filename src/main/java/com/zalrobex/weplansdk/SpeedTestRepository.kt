/*
 * Adapts the speed test manager to the SDK's SpeedTestRepositorySdk interface. doSpeedTest waits
 * for remote settings and merges them with the caller's phase choices in SpeedTestConfigWrapper.
 * It then runs the manager with a listener that turns runner callbacks into the SDK listener's
 * calls, scaling speeds and deriving ping loss. On a result, the outcome is wrapped with the test
 * id, origin, server and config and sent to HostKpiReceiver before the listener hears that the
 * test ended. Abort, cancel and running state pass straight to the manager.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.ip
import com.zalrobex.sdk.core.repository.config.remote.FirebaseHostRemoteConfig
import com.zalrobex.sdk.core.stats.HostKpiReceiver
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestConfigSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestListenerSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestRepositorySdk
import com.zalrobex.utils.logger.Logger
import kotlin.math.max

/**
 * speedTest defaults to a new manager for each repository, so separate repositories do not share
 * the one-test-at-a-time guard.
 */
class SpeedTestRepository(
    private val context: Context, private val speedTest: SpeedTestManager = SpeedTestManager(context)
) : SpeedTestRepositorySdk {

    /**
     * Pairs the server and merged config used for a run so the result can report them.
     */
    class TestPointConfig(val testPoint: TestPoint, val config: SpeedTestConfig)

    /**
     * Takes everything from the remote default config except the phase switches and wait time,
     * which come from the caller's config; HTTP ping is always off here.
     */
    class SpeedTestConfigWrapper(
        private val defaultConfig: SpeedTestConfig,
        private val testConfig: SpeedTestConfigSdk
    ) : SpeedTestConfig by defaultConfig {
        override fun doDownloadTest(): Boolean = testConfig.doDownloadTest()
        override fun doUploadTest(): Boolean = testConfig.doUploadTest()
        override val isPingIcmpEnabled: Boolean get() = testConfig.doPingTest()
        override val isPingHttpEnabled: Boolean get() = false
        override val waitTimeMillis: Long get() = testConfig.getWaitTimeMillis()
        // The runner follows the sequence: built from the phases above, not the remote defaults'.
        override val testSequence: String get() = super<SpeedTestConfig>.testSequence
    }

    /**
     * Exposes the runner's result unchanged and adds the caller's test id, the trigger source, and
     * the server and config the run used.
     */
    class SpeedTestResultWrapper(
        private val result: SpeedTestResult,
        override val origin: TriggerSource,
        private val testId: String,
        private val testConfig: TestPointConfig
    ) : SpeedTestResult by result, SpeedTestPoint {
        override val testPoint: TestPoint
            get() = testConfig.testPoint

        override val config: SpeedTestConfig
            get() = testConfig.config

        override val hostTestId: String get() = testId
    }

    private val remoteConfig: LifecycleListener = FirebaseHostRemoteConfig(context)

    override fun doSpeedTest(
        testId: String,
        mode: ModeSdk,
        config: SpeedTestConfigSdk,
        listener: SpeedTestListenerSdk
    ) {
        // Returns without calling the listener when a test already runs, and so also skips asking
        // for remote settings.
        if (speedTest.isRunning()) return

        // The test is started only inside this callback, once the remote settings supply the
        // server and the default config.
        remoteConfig.onStart { speedTestSettings ->
            val server = speedTestSettings.server

            Logger.info("DoPing: ${config.doPingTest()}, doDownload: ${config.doDownloadTest()}, doUpload: ${config.doUploadTest()}")

            // apply makes this wrapper the config given to the manager and, through this@apply,
            // the config reported with the result.
            SpeedTestConfigWrapper(speedTestSettings.config, config).apply {
                speedTest.doSpeedTest(
                    server,
                    this,
                    config.getProfileName(),
                    InfoProviderHolder.getProvider(context).getCellEnvironment(),
                    object : SpeedTestListener {
                        override fun onStatsUpdate(stats: TrafficStats2) {
                            // The runner gives the download stage's stats once, as that stage ends.
                            listener.onDownloadEnd()
                        }

                        override fun onTestResult(result: SpeedTestResult) {
                            // The KPI is handed to HostKpiReceiver before the listener hears
                            // onEnd; the mode is turned into the trigger source stored with the
                            // result.
                            dispatchResult(result, testId, mode.toAppUsageMode(), TestPointConfig(server, this@apply))
                            listener.onEnd()
                        }

                        override fun onPingResult(pingType: ProbeProtocol, g: PingStats?) {
                            // Loss is the share of probes with no reply: 10 sent and 8 received
                            // gives 1 - 8/10 = 0.2; max(1, count) keeps a zero count from dividing
                            // by zero, giving 1 - 0/1 = 1. Null stats are reported as a ping
                            // error.
                            g?.let {
                                listener.onPingEnd(
                                    it.getLatency().avg, it.getJitter().avg,
                                    1 - (it.getReceivedCount().toDouble() / max(
                                        1,
                                        it.getCount()
                                    ).toDouble())
                                )
                            } ?: listener.onPingError()
                        }

                        override fun onPingUpdate(
                            latency: Double,
                            jitter: Double?,
                            index: Int,
                            count: Int,
                            progress: Double
                        ) {
                            listener.onPingUpdate(latency, jitter, index, count, progress)
                        }

                        override fun onPingStart(pingType: ProbeProtocol, settings: SamplingConfig) {
                            // Reports the chosen server's address together with the sampling
                            // settings the ping uses.
                            listener.onPingStart(
                                server.ip,
                                settings.getCacheHeaders(),
                                settings.getTestSequence(),
                                settings.isPingHttpEnabled()
                            )
                        }

                        override fun onError(speedTestType: TransferType, error: RequestError, throwable: Throwable) {
                            if (speedTest.isRunning()) speedTest.cancelCurrentTest()
                            // An error from any phase reaches the listener as a critical error.
                            listener.onCriticalError(throwable)
                        }

                        // The runner's end-of-test signal is reported to the listener as the end
                        // of the upload phase.
                        override fun onTestEnd(stats: TrafficStats2) {
                            listener.onUploadEnd()
                        }

                        override fun onDownloadStart() {
                            listener.onDownloadStart()
                        }

                        override fun onDownloadUpdate(percentage: Double, kbSpeed: Double) {
                            listener.onDownloadUpdate(kbSpeed / 1000, percentage) // the app takes Mbps
                        }

                        override fun onUploadError() {
                            listener.onUploadError()
                        }

                        override fun onUploadReady() {
                            listener.onUploadReady()
                        }

                        override fun onUploadStart() {
                            listener.onUploadStart()
                        }

                        override fun onUploadUpdate(percentage: Double, kbSpeed: Double) {
                            listener.onUploadUpdate(kbSpeed / 1000, percentage)
                        }

                    })
            }
        }
    }

    /**
     * Wraps the result with its id, origin and run settings and sends it through HostKpiReceiver
     * with this repository's context.
     */
    private fun dispatchResult(
        result: SpeedTestResult,
        testId: String,
        origin: TriggerSource,
        config: TestPointConfig
    ) {
        val speedTestWrapper = SpeedTestResultWrapper(result, origin, testId, config)
        HostKpiReceiver.sendSpeedTestData(context, speedTestWrapper)
    }

    override fun abortAll() {
        speedTest.abortAll()
    }

    override fun cancelCurrentTest() {
        speedTest.cancelCurrentTest()
    }

    override fun isRunning(): Boolean {
        return speedTest.isRunning()
    }
}
