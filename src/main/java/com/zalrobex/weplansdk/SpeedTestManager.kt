/*
 * Runs one speed test at a time: doSpeedTest builds a SpeedTestRunner only when no test is running
 * and wraps the caller's listener in a proxy. When that run reports a result or an error, the
 * proxy clears the running flag and the current runner. The proxy remembers the runner it was made
 * for, so a late callback from an older run does not reset state that belongs to a newer one.
 * cancelCurrentTest and abortAll stop the runner and clear the flag but leave currentTest set.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint

class SpeedTestManager(context: Context) {

    /**
     * Guards doSpeedTest; it is set before the runner is built and cleared by the proxy or by
     * cancel or abort.
     */
    private var running: Boolean = false

    private var currentTest: SpeedTestRunner? = null
    /**
     * Resolved on the first test, so building the manager does not reach the provider.
     */
    private val userAgentSource: UserAgentSource by lazy {
        InfoProviderHolder.getProvider(context).getUserAgentSource()
    }
    private val endpointResolver: EndpointResolver by lazy {
        SpeedTestUploader(context)
    }

    class SpeedTestCallbackProxy(
        private val callback: SpeedTestListener,
        private val manager: SpeedTestManager
    ) : SpeedTestListener, SpeedTestListener2 {

        /**
         * Captured when the proxy is built; doSpeedTest assigns currentTest before it builds the
         * proxy, so this holds the runner the proxy serves.
         */
        private val runner: SpeedTestRunner? = manager.currentTest

        override fun onStatsUpdate(stats: TrafficStats2) {
            callback.onStatsUpdate(stats)
        }

        override fun onTestResult(result: SpeedTestResult) {
            // running is cleared before the callback, so a listener that starts a new test from
            // onTestResult is not refused; currentTest is cleared afterwards, and only if the
            // callback has not replaced it with a new runner.
            if (manager.currentTest === runner) manager.running = false
            callback.onTestResult(result)
            if (manager.currentTest === runner) manager.currentTest = null
        }

        override fun onPingResult(pingType: ProbeProtocol, g: PingStats?) {
            callback.onPingResult(pingType, g)
        }

        override fun onPingUpdate(
            latency: Double,
            jitter: Double?,
            index: Int,
            count: Int,
            progress: Double
        ) {
            callback.onPingUpdate(latency, jitter, index, count, progress)
        }

        override fun onPingStart(pingType: ProbeProtocol, settings: SamplingConfig) {
            callback.onPingStart(pingType, settings)
        }

        override fun onError(
            speedTestType: TransferType,
            error: RequestError,
            throwable: Throwable
        ) {
            // Same order as onTestResult, so an error ends the run just as a result does.
            if (manager.currentTest === runner) manager.running = false
            callback.onError(speedTestType, error, throwable)
            if (manager.currentTest === runner) manager.currentTest = null
        }

        override fun onTestStart() {
            callback.onTestStart()
        }

        override fun onTestEnd(stats: TrafficStats2) {
            callback.onTestEnd(stats)
        }

        override fun onDownloadStart() {
            callback.onDownloadStart()
        }

        override fun onDownloadUpdate(speed: Double, progress: Double) {
            callback.onDownloadUpdate(speed, progress)
        }

        override fun onUploadError() {
            callback.onUploadError()
        }

        override fun onUploadReady() {
            callback.onUploadReady()
        }

        override fun onUploadStart() {
            callback.onUploadStart()
        }

        override fun onUploadUpdate(speed: Double, progress: Double) {
            callback.onUploadUpdate(speed, progress)
        }

    }

    fun doSpeedTest(
        testPoint: TestPoint,
        config: SpeedTestConfig,
        profileName: String,
        telephonyRepository: CellEnvironmentProvider,
        callback: SpeedTestListener,
    ) {
        // A call made while a test runs is dropped, and its callback is never invoked.
        if (!running) {
            running = true
            currentTest = SpeedTestRunner(
                profileName = profileName,
                sdkVersion = userAgentSource.getSdkVersion(),
                testPoint = testPoint,
                config = config,
                endpointResolver = endpointResolver,
                telephonyRepository = telephonyRepository
            )
            currentTest?.start(
                callback = SpeedTestCallbackProxy(
                    callback = callback,
                    manager = this
                )
            )
        }
    }

    /**
     * The runner stays in currentTest; if it later reports a result or error, its proxy still
     * matches and clears it.
     */
    fun cancelCurrentTest() {
        currentTest?.cancel()
        running = false
    }

    fun abortAll() {
        currentTest?.abort()
        running = false
    }

    fun isRunning(): Boolean {
        return running
    }
}
