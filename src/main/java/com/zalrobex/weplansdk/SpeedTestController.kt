/*
 * Runs speed tests for a data subscription and stores each result as a snapshot. onEvent sends a
 * valid location event to startSpeedTest, an EmptyEventF event to stopRunningTest, and a
 * ResultEvent with an already measured point straight to startTest. A started test records the
 * current connection, needs approval, attaches ConnectionChangeListener and hands
 * SpeedTestListenerWrapper to speedTest. The wrapper stores the result through startTest and
 * passes every other callback to the caller's listener. currentConnection is shared by the
 * controller and the listener, and the listener is detached when a test finishes, fails or is
 * stored.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class SpeedTestController(
    private val subscription: SimSubscription2,
    private val telephonyRepository: CellEnvironmentProvider,
    private val speedTest: SpeedTestManager,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventDataProvider
) : SnapshotManager(
    kpiMetadata = Event.SpeedTestEvent,
    sdkSubscription = subscription,
    repositoryProvider = repositoryProvider,
    eventDetectorProvider = eventDetectorProvider,
    telephonyRepository = telephonyRepository
) {

    /**
     * Read again on each startSpeedTest call that gives no testSettings, since the default
     * parameter pulls the custom speed test config from it.
     */
    private val sdkSettings: RemoteConfigRepository by lazy {
        repositoryProvider.getRemoteConfig()
    }

    private val eventDetector by lazy {
        eventDetectorProvider.getConnectionEventDetector()
    }

    private val connectionListener by lazy {
        ConnectionChangeListener(this)
    }

    private val cellEventDetector by lazy {
        eventDetectorProvider.getCellEventDetector()
    }

    private val dataRepository by lazy {
        eventDetectorProvider.getNetworkEventDetector()
    }
    /**
     * Shared by every SpeedTestListenerWrapper of this controller, so failures reported from
     * different threads are handled one at a time.
     */
    private val lock = Any()
    /**
     * Connection type when the last test started, or UNKNOWN if the detector had no data.
     * ConnectionChangeListener compares against it and overwrites it.
     */
    private var currentConnection: ConnectionType3 = ConnectionType3.UNKNOWN

    override fun onEvent(event: Any?) {
        // All events, including unknown types, are dropped unless this subscription carries data.
        if (subscription.isDataSubscription().not()) return

        when (event) {
            is LocationEvent -> {
                if (event.isValid()) {
                    startSpeedTest()
                }
            }
            is SdkEvent2.EmptyEventF -> {
                stopRunningTest()
            }
            is SdkEvent2.ResultEvent -> {
                // The point already holds a finished result, so it is stored without running a new
                // test.
                startTestFromTrigger(event.value as SpeedTestPoint)
            }
        }
    }

    /**
     * Cancels only the current test, not all of them, and detaches the connection listener even
     * when no test is running.
     */
    private fun finishTest() {
        if (speedTest.isRunning()) {
            speedTest.cancelCurrentTest()
        }

        eventDetector.removeListener(connectionListener)
    }

    /**
     * Unlike finishTest this leaves the connection listener attached, so callers that need it gone
     * detach it themselves, as onError does.
     */
    private fun stopRunningTest() {
        if (speedTest.isRunning()) {
            speedTest.abortAll()
        }
    }

    private fun startSpeedTest(
        origin: TriggerSource = TriggerSource.SdkAuto,
        labelResource: String? = null,
        testSettings: SpeedTestConfig2 = sdkSettings.getConfig().getSpeedTestKpi().custom as SpeedTestConfig2,
        listener: SpeedTestListener = SpeedTestListener.DefaultSpeedTestListener
    ) {
        // Taken before approval so that the listener compares later changes against the connection
        // the test started on.
        currentConnection = eventDetector.getCurrentData() ?: ConnectionType3.UNKNOWN

        checkApproval(origin) { isApproved ->
            if (!isApproved) {
                return@checkApproval
            }

            val server = testSettings.server
            // Attached only after approval, so a refused test never registers the listener.
            eventDetector.attachListener(connectionListener)

            val connectionLabel = testSettings.config.serverParams
            val coverage = getCoverage()
            // An explicit label wins over the one built from connection and coverage
            val label = labelResource ?: connectionLabel.labelFor(currentConnection, coverage)

            speedTest.doSpeedTest(
                testPoint = server,
                config = testSettings.config,
                profileName = label,
                telephonyRepository = telephonyRepository,
                callback = SpeedTestListenerWrapper(
                    listener,
                    this,
                    origin,
                    server,
                    testSettings
                )
            )
        }
    }

    /**
     * If canStartTest is false, approval is never requested and the answer is false. Otherwise a
     * persistent origin overrides a refusal: requestApproval giving false with origin.isPersistent
     * true yields true.
     */
    private fun checkApproval(origin: TriggerSource, callback: (Boolean) -> Unit) {
        if (canStartTest()) {
            requestApproval {
                callback(it || origin.isPersistent)
            }
        } else {
            callback(false)
        }
    }

    /**
     * A second trigger that arrives while a test is running is refused here.
     */
    private fun canStartTest(): Boolean {
        return isEnabled() && speedTest.isRunning().not()
    }

    /**
     * A SpeedTestPoint provides the host info, test point, config and result all at once.
     */
    private fun startTestFromTrigger(speedTestPoint: SpeedTestPoint) {
        startTest(
            hostInfo = speedTestPoint,
            testPoint = speedTestPoint.testPoint,
            testConfig = speedTestPoint.config,
            speedTest = speedTestPoint
        )
    }

    private fun startTest(
        hostInfo: HostTestResult,
        testPoint: TestPoint,
        testConfig: SpeedTestConfig,
        speedTest: SpeedTestResult
    ) {
        // The listener is removed while the snapshot is built, so a connection change after the
        // result cannot cancel anything.
        emitSnapshot { eventualDatableInfo ->
            eventDetector.removeListener(connectionListener)
            DatableTestInfo(
                hostInfo = hostInfo,
                eventualDatableInfo = eventualDatableInfo,
                testPoint = testPoint,
                config = testConfig,
                result = speedTest
            ).also {
                Logger.Log.info(it.toLogString())
            }
        }
    }

    /**
     * Any missing step in the chain, including current data that is not a SubscriptionEventSource,
     * gives COVERAGE_UNKNOWN.
     */
    private fun getCoverage(): CoverageType2 {
        return (dataRepository.getCurrentData() as? SubscriptionEventSource)
            ?.getEventBySubscription(subscription)
            ?.getNetwork()
            ?.getCoverage()
            ?: CoverageType2.COVERAGE_UNKNOWN
    }

    class ConnectionChangeListener(private val speedTestController: SpeedTestController) :
        NamedEventListener<ConnectionType3> {
        override fun onNewEvent(event: ConnectionType3) {
            onConnectionChanged(event)
        }

        private fun onConnectionChanged(connection: ConnectionType3) {
            // Repeated reports of the same type are ignored. A test started with UNKNOWN is
            // cancelled as soon as any known type is reported.
            if (connection != speedTestController.currentConnection) {
                val previousConnection = speedTestController.currentConnection
                // Updated before finishTest, so a repeat of the new type does not cancel again.
                speedTestController.currentConnection = connection

                Logger.Log.info("Cancel current test because connection change from $previousConnection to $connection")

                speedTestController.finishTest()
            }
        }
    }

    /**
     * Builds the stored snapshot by delegation: host fields come from hostInfo, trigger fields
     * from eventualDatableInfo, and speedTest from result.
     */
    class DatableTestInfo(
        hostInfo: HostTestResult,
        eventualDatableInfo: TriggerSnapshot,
        override val testPoint: TestPoint,
        override val config: SpeedTestConfig,
        private val result: SpeedTestResult
    ) : SpeedTestSnapshot,
        HostTestResult by hostInfo,
        TriggerSnapshot by eventualDatableInfo {

        override val speedTest: SpeedTestResult
            get() = result

        /**
         * Takes the value from SpeedTestSnapshot's own implementation and not from either
         * delegate.
         */
        override val genBytesUsedEstimated: Long get() = super<SpeedTestSnapshot>.genBytesUsedEstimated
    }

    /**
     * Passes every callback on unchanged except onTestResult, which first stores a snapshot, and
     * onError, which reports only the first failure.
     */
    class SpeedTestListenerWrapper(
        private val listener: SpeedTestListener,
        private val controller: SpeedTestController,
        private val origin: TriggerSource,
        private val testPoint: TestPoint,
        private val config: SpeedTestConfig2
    ) : SpeedTestListener {
        /**
         * One flag per wrapper, so each test reports at most one error.
         */
        private var hasFailed = false

        override fun onStatsUpdate(stats: TrafficStats2) {
            listener.onStatsUpdate(stats)
        }

        /**
         * Host info here carries only the origin. Storing happens before the caller is notified.
         */
        override fun onTestResult(result: SpeedTestResult) {
            controller.startTest(
                HostTestResult.OriginOnlyTestResult(origin),
                testPoint,
                config.config,
                result
            )

            listener.onTestResult(result)
        }

        override fun onPingResult(pingType: ProbeProtocol, stats: PingStats?) {
            listener.onPingResult(pingType, stats)
        }

        override fun onPingUpdate(
            ping: Double,
            jitter: Double?,
            currentIndex: Int,
            totalMeasures: Int,
            value: Double
        ) {
            listener.onPingUpdate(ping, jitter, currentIndex, totalMeasures, value)
        }

        override fun onPingStart(pingType: ProbeProtocol, settings: SamplingConfig) {
            listener.onPingStart(pingType, settings)
        }

        override fun onTestEnd(stats: TrafficStats2) {
            listener.onTestEnd(stats)
        }

        override fun onTestStart() {
            listener.onTestStart()
        }

        override fun onError(
            speedTestType: TransferType,
            error: RequestError,
            throwable: Throwable
        ) {
            // The check and set of hasFailed happen under the lock, so two transfers failing at
            // once still produce a single report.
            synchronized(controller.lock) {
                // Only the first failure is reported
                if (hasFailed.not()) {
                    Logger.Log.info("SpeedTest $speedTestType failed")
                    hasFailed = true

                    // Aborts every test and detaches the listener before the caller hears of the
                    // error.
                    controller.stopRunningTest()
                    controller.eventDetector.removeListener(controller.connectionListener)
                    listener.onError(speedTestType, error, throwable)
                }
            }
        }

        override fun onDownloadStart() {
            listener.onDownloadStart()
        }

        override fun onDownloadUpdate(value: Double, elapsedTime: Double) {
            listener.onDownloadUpdate(value, elapsedTime)
        }

        /**
         * Forwarded without going through the failure handling in onError.
         */
        override fun onUploadError() {
            listener.onUploadError()
        }

        override fun onUploadReady() {
            listener.onUploadReady()
        }

        override fun onUploadStart() {
            listener.onUploadStart()
        }

        override fun onUploadUpdate(value: Double, elapsedTime: Double) {
            listener.onUploadUpdate(value, elapsedTime)
        }
    }
}
