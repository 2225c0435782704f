/*
 * Splits each incoming data-transfer sample into a download session and an upload session for one
 * SIM subscription, and saves a snapshot when a closed session has enough traffic. onEvent sends
 * each sample to processThroughput once per mode. That method opens a builder when a sample passes
 * the consumption check and feeds it later samples. It closes the builder through resetSession
 * when the connection or network changes, when the step count reaches maxDuration, or when
 * maxTests weak samples arrive in a row. Closing builds a ThroughputSession, checks its thresholds
 * and wraps it in a ThroughputResult for saveSnapshot; screen changes and loss of
 * data-subscription status close both sessions at once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.TrafficSession.TrafficDirection
import kotlin.math.max
import org.nield.kotlinstatistics.median
import org.nield.kotlinstatistics.standardDeviation

/**
 * Holds at most one open builder per mode; the class is final and both fields are private, so only
 * the event path below changes them, and the two sessions advance independently although they
 * receive the same samples.
 */
internal class ThroughputSessionManager(
    private val sdkSubscription: SimSubscription2,
    telephonyRepository: CellEnvironmentProvider,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventDataProvider
) : SnapshotManager(
    Event.GlobalThroughputEvent,
    sdkSubscription, repositoryProvider, eventDetectorProvider, telephonyRepository
) {

    /**
     * Detectors are fetched on first use rather than at construction.
     */
    private val currentDataProvider: Lazy<StatusSource<ConnectionType3>> = lazy { eventDetectorProvider.getConnectionDetector() }
    private val networkEventGetter: Lazy<ResultRequester> = lazy { eventDetectorProvider.getMultiSimNetworkDetector() }

    /**
     * Null means no session is open for that mode; a new one opens only on a sample that passes
     * hasEnoughConsumption.
     */
    private var downloadSession: ThroughputSession.ThroughputSessionBuilder? = null
    private var uploadSession: ThroughputSession.ThroughputSessionBuilder? = null

    /**
     * Fallback used by getSettingsFor while no session is open for a mode; resetSession replaces
     * it whenever the provider returns settings for the current connection and network.
     */
    private var defaultSettings: ThroughputSettings = EmptyThroughputSettings()

    /**
     * With every limit at 0, a sample passes the consumption check as soon as the compared field
     * is above 0, and a maxDuration of Int.MAX_VALUE never forces a restart.
     */
    private class EmptyThroughputSettings: ThroughputSettings {
        override val maxTests: Int = 0
        override val isEnabled: Boolean = true
        override val enableDownload: Long = 0L
        override val uploadLimit: Long = 0L
        override val downloadLimit: Long = 0L
        override val maxDuration: Int = Int.MAX_VALUE
        override val enableUpload: Long = 0L
    }

    /**
     * Each sample is processed for Download before Upload; other event types are ignored.
     */
    override fun onEvent(event: Any?) {
        when (event) {
            is DataTransferSample -> {
                processThroughput(ThroughputMode.Download, event)
                processThroughput(ThroughputMode.Upload, event)
            }
            is ScreenState -> {
                onScreenStateChanged(event)
            }
        }
    }

    private fun onScreenStateChanged(screenState: ScreenState) {
        when (screenState) {
            // Any known screen change closes and publishes both open sessions; UNKNOWN leaves them
            // running.
            ScreenState.ACTIVE, ScreenState.INACTIVE -> refresh()
            ScreenState.UNKNOWN -> { }
        }
    }

    /**
     * Takes one of three paths per sample: close the session when its context changed or it ran
     * too long, feed or open it when the sample shows enough consumption, or count the sample as
     * weak. Example with maxTests 3: three weak samples in a row raise sampleCount to 3 and
     * publish the session, while a strong sample in between resets the count to 0.
     */
    private fun processThroughput(mode: ThroughputMode,
                                  throughput: DataTransferSample) {

        // Samples that arrive while this SIM is not the data subscription close both sessions
        // instead of being counted.
        if (!sdkSubscription.isDataSubscription()) {
            refresh()
            return
        }

        val network = getNetworkEventGetter()
            .getResult(sdkSubscription)?.network ?: NetworkInfo2.NETWORK_TYPE_UNKNOWN

        getSession(mode).let { currentSession ->
            when {
                // The sample that triggers a restart is not added to any session, and since the
                // session becomes null the step increment below has no effect for it.
                currentSession != null && shouldRestartSession(currentSession, throughput.connection, network) -> {
                    Logger.Log.tag("GlobalThroughput").info("Ending GlobalThroughput session for Mode: $mode")
                    resetSession(mode, throughput.connection, network)
                }
                hasEnoughConsumption(throughput, mode) -> {
                    // Only consecutive weak samples count toward maxTests, so a strong sample
                    // restarts the count.
                    getSession(mode)?.setSampleCount(0)
                    Logger.Log.tag("GlobalThroughput").info("GlobalThroughput has enough consumption (${throughput.downloadBytes}B/${throughput.uploadBytes}B) for Mode: $mode")

                    if (isSessionMissing(mode)) {
                        createSession(mode, throughput, network)
                    } else {
                        getSession(mode)?.addThroughput(throughput)
                    }
                }
                else -> {
                    // With no open session a weak sample is dropped, because this branch never
                    // opens a session.
                    currentSession?.addThroughput(throughput)
                    currentSession?.setSampleCount((currentSession.getSampleCount() + 1))

                    if (currentSession != null
                        && currentSession.getSampleCount() >= currentSession.getSettings().maxTests
                    ) {
                        resetSession(mode, throughput.connection, network)
                    }
                }
            }
            // Counts every sample the session received, including the one that created it. Example
            // with maxDuration 10: creation sets the count to 1, nine more samples bring it to 10,
            // and the eleventh sample makes shouldRestartSession true, which closes the session
            // before that sample is added.
            getSession(mode)?.setStepCount((getSession(mode)?.getStepCount() ?: 0) + 1)
        }
    }

    private fun isSessionMissing(mode: ThroughputMode): Boolean {
        return getSession(mode) == null
    }

    /**
     * The new session takes its settings from the provider for the sample's connection and
     * network; when the sample is not valid or the provider returns null, nothing is stored and
     * the next strong sample tries again.
     */
    private fun createSession(mode: ThroughputMode,
                              throughput: DataTransferSample,
                              network: NetworkInfo2) {

        if (throughput.isValid()) {
            Logger.Log.tag("GlobalThroughput").info("GlobalThroughput createSession for Mode: $mode in Subscription: (${sdkSubscription.subscriptionId}, ${sdkSubscription.carrierName})")
            // The cast throws ClassCastException if kpiValue is not a ThroughputProvider.
            val provider = kpiValue as ThroughputProvider
            (provider.getByConnection(throughput.connection, network))?.also {
                val session = ThroughputSession.ThroughputSessionBuilder(mode,
                    throughput,
                    provider.dataConnection,
                    it,
                    sdkSubscription,
                    getNetworkEventGetter()) {
                    // Invoked each time the builder wraps a sample, so every kept sample carries
                    // the telephony snapshot from that moment.
                    getSnapshot()
                }
                when (mode) {
                    ThroughputMode.Download -> downloadSession = session
                    ThroughputMode.Upload -> uploadSession = session
                }
            }
        } else {
            Logger.Log.info("Session not created because ${throughput.connection} Throughputs are not supported")
        }
    }

    /**
     * Publishes before clearing so the closing session's data is saved; the connection and network
     * only choose the defaults used until the next session opens.
     */
    private fun resetSession(mode: ThroughputMode, connection: ConnectionType3, network: NetworkInfo2) {

        when (mode) {
            ThroughputMode.Download -> {
                downloadSession?.also { publishSession(it) }
                downloadSession = null
            }
            ThroughputMode.Upload -> {
                uploadSession?.also { publishSession(it) }
                uploadSession = null
            }
        }
        ((kpiValue as ThroughputProvider).getByConnection(connection, network))?.also {
            defaultSettings = it
        }
    }

    private fun getSession(mode: ThroughputMode) = when (mode) {
        ThroughputMode.Download -> downloadSession
        ThroughputMode.Upload -> uploadSession
    }

    /**
     * Compares one mode-specific field of the sample with a mode-specific limit, taken from the
     * open session's settings or from defaultSettings when none is open; the test is strictly
     * greater than, so a value equal to the limit counts as weak.
     */
    private fun hasEnoughConsumption(
        throughput: DataTransferSample,
        mode: ThroughputMode
    ): Boolean {
        return when (mode) {
            ThroughputMode.Download -> throughput.pingMillis > getSettingsFor(mode).uploadLimit
            ThroughputMode.Upload -> throughput.lastUpdateMillis > getSettingsFor(mode).downloadLimit
        }
    }

    /**
     * Only sessions whose built form reaches its threshold are saved; the others are only logged,
     * and the caller clears the builder in both cases.
     */
    private fun publishSession(session: ThroughputSession.ThroughputSessionBuilder): ThroughputSession {
        val builtSession = session.build()

        if (builtSession.isThresholdReached()) {
            // getThroughput cannot throw here, because isThresholdReached is true only when the
            // session kept a sample.
            val throughput = builtSession.getThroughput()
            Logger.Log.tag("GlobalThroughput").info("[${session.getForegroundApp()}] New ${session.getMode().name.uppercase()} DataThroughput Session: ${builtSession.getSessionStats()}")
            // The per-sample histogram is stored only when the base feature flag is enabled;
            // otherwise an empty list goes into the result.
            val throughputResult = ThroughputResult(
                throughput,
                builtSession.getPeriodType(),
                builtSession.getSessionStats(),
                if (session.getBaseSettings().isEnabled()) session.getBytesHistogram() else emptyList(),
                builtSession.getForegroundApp()
            )
            saveSnapshot(throughputResult)
        } else {
            Logger.Log.tag("GlobalThroughput").info("Insufficient consumption for ${session.getMode().name.uppercase()} throughput")
        }
        return builtSession
    }

    /**
     * Any one of three conditions closes the session: a different connection type, a network
     * different from the one recorded with the session's best sample, or a step count that has
     * reached maxDuration.
     */
    private fun shouldRestartSession(session: ThroughputSession.ThroughputSessionBuilder,
                                     connection: ConnectionType3,
                                     network: NetworkInfo2): Boolean {
        return session.getConnection() != connection || session.getNetworkType() != network || session.getStepCount() >= session.getSettings().maxDuration
    }

    private fun getSettingsFor(mode: ThroughputMode): ThroughputSettings {
        return getSession(mode)?.getSettings() ?: defaultSettings
    }

    /**
     * Reads the current connection and network so resetSession can pick matching defaults, falling
     * back to unknown values when the detectors report nothing.
     */
    private fun refresh() {
        val currentData = getDataStateProvider().getCurrentData() ?: ConnectionType3.UNKNOWN
        val network = getNetworkEventGetter()
            .getResult(sdkSubscription)?.network ?: NetworkInfo2.NETWORK_TYPE_UNKNOWN
        resetSession(ThroughputMode.Download, currentData, network)
        resetSession(ThroughputMode.Upload, currentData, network)
    }

    private fun getDataStateProvider(): StatusSource<ConnectionType3> = currentDataProvider.value
    private fun getNetworkEventGetter(): ResultRequester = networkEventGetter.value

    /**
     * Snapshot saved for a closed session: telephony and trigger data come by delegation from the
     * session's best sample, while the stats, histogram and foreground package describe the whole
     * session.
     */
    class ThroughputResult(
        private val throughput: ThroughputSample,
        override val type: TrafficDirection,
        private val throughputSessionStats: ThroughputSessionStats,
        override val bytesHistogram: List<Long>,
        private val foregroundPackage: String
    ): TrafficSession,
        TriggerSnapshot by throughput {

        override val sessionStats: ThroughputSessionStats
            get() = throughputSessionStats

        override val foregroundPackageName: String
            get() = foregroundPackage

        override val durationInMillis: Long
            get() = throughput.durationInMillis

        override val network: NetworkInfo2
            get() = throughput.network

        override val settings: ThroughputSettings
            get() = throughput.settings

        /**
         * Computed once at construction. Example: a best sample with 500 download bytes and 200
         * upload bytes gives 500 for Download, 200 for Upload and 500 for Unknown.
         */
        override val bytes: Long = when (type) {
            TrafficDirection.Download -> throughput.downloadBytes
            TrafficDirection.Upload -> throughput.uploadBytes
            TrafficDirection.Unknown -> max(throughput.downloadBytes, throughput.uploadBytes)
        }

    }

    /**
     * Derives summary figures from the primary value of each point; every figure is recomputed on
     * each read except the secondary total, which is summed once.
     */
    class ThroughputStats(throughputList: List<ThroughputSession.ThroughputPoint>): ThroughputSessionStats {
        private val bytesList: List<Long> = throughputList.map { it.getBytes() }
        /**
         * Sum of the secondary values, which isThresholdReached compares with the enable values in
         * the settings.
         */
        private val totalOtherBytes: Long = throughputList.map { it.getOtherBytes() }.sum()

        /**
         * On an empty list the average is NaN while max and min fall back to 0; lists from
         * ThroughputSessionBuilder always hold at least the initial sample.
         */
        override val averageBytes: Double
            get() = bytesList.average()

        override val maxBytes: Long
            get() = bytesList.maxOrNull() ?: 0L

        override val medianBytes: Double
            get() = bytesList.median()

        override val minBytes: Long
            get() = bytesList.minOrNull() ?: 0L

        override val snapshotCount: Int
            get() = bytesList.count()

        override val standardDeviationBytes: Double
            get() = bytesList.standardDeviation()

        override val sumBytes: Long
            get() = bytesList.sum()

        fun getTotalOtherBytes(): Long = totalOtherBytes

        override fun toString(): String {
            return "Session -> " +
                    "Sum: $sumBytes, Avg: $averageBytes, Min: $minBytes, Max: $maxBytes, StDev: $standardDeviationBytes, Median: $medianBytes, Count: $snapshotCount}"
        }

    }

    /**
     * Built only through ThroughputSessionBuilder.build, which passes the builder to this
     * constructor; mode, settings flag, best sample, stats and foreground app are read from the
     * builder at that moment.
     */
    class ThroughputSession private constructor(
        builder: ThroughputSessionBuilder
    ) {

        private val mode: ThroughputMode = builder.getMode()
        /**
         * When isEnabled is true both threshold checks return false, so publishSession never saves
         * such a session.
         */
        private val unlimited: Boolean = builder.getSettings().isEnabled
        private val throughputSample: ThroughputSample? = builder.getLastThroughput()
        private val sessionStats: ThroughputStats = builder.toStats()
        private val foregroundApp: String = builder.getForegroundApp()

        fun getForegroundApp(): String = foregroundApp

        fun getSessionStats(): ThroughputSessionStats = sessionStats

        /**
         * Throws when the builder kept no sample; publishSession calls it only after
         * isThresholdReached, which requires a kept sample.
         */
        fun getThroughput(): ThroughputSample = throughputSample!!

        fun getPeriodType(): TrafficDirection {
            return when (mode) {
                ThroughputMode.Download -> TrafficDirection.Download
                ThroughputMode.Upload -> TrafficDirection.Upload
            }
        }

        /**
         * True only when isEnabled is false, a sample was kept, that sample's mode-specific field
         * exceeds the limit in its own settings, and the secondary total exceeds the enable value
         * from those settings.
         */
        private fun exceedsDownloadLimit(): Boolean {
            return !unlimited
                    && throughputSample != null
                    && throughputSample.pingMillis > throughputSample.settings.uploadLimit
                    && sessionStats.getTotalOtherBytes() > throughputSample.settings.enableDownload
        }

        fun isThresholdReached(): Boolean = when (mode) {
            ThroughputMode.Download -> exceedsDownloadLimit()
            ThroughputMode.Upload -> exceedsUploadLimit()
        }

        /**
         * Upload counterpart of exceedsDownloadLimit, using the other field, limit and enable
         * value.
         */
        private fun exceedsUploadLimit(): Boolean {
            return !unlimited
                    && throughputSample != null
                    && throughputSample.lastUpdateMillis > throughputSample.settings.downloadLimit
                    && sessionStats.getTotalOtherBytes() > throughputSample.settings.enableUpload
        }

        /**
         * Collects the samples of one open session. The initial sample is always kept as the best
         * sample and stored as a point; every later sample is stored as a point, but it replaces
         * the best sample only when it has more primary bytes.
         */
        class ThroughputSessionBuilder(
            private val mode: ThroughputMode,
            initialThroughput: DataTransferSample,
            private val baseSettings: FeatureFlag,
            private val settings: ThroughputSettings,
            private val sdkSimSubscription: SimSubscription2,
            private val multiSimNetworkEventGetter: ResultRequester,
            private val getEventualData: () -> TelephonySnapshot
        ) {
            // Combines the sample's traffic data with the current telephony snapshot
            class ThroughputSampleWrapper(
                private val sample: DataTransferSample,
                private val builder: ThroughputSessionBuilder
            ): DataTransferSample by sample, ThroughputSample, TelephonySnapshot by builder.getEventualData() {

                /**
                 * Read through the builder on each access, so the sample always reports the
                 * settings of the session that kept it.
                 */
                override val settings: ThroughputSettings
                    get() = builder.getSettings()

                /**
                 * Resolved once at creation; shouldRestartSession compares this value through
                 * getNetworkType.
                 */
                override val network: NetworkInfo2 = builder.multiSimNetworkEventGetter.getResult(builder.sdkSimSubscription)?.network ?: NetworkInfo2.NETWORK_TYPE_UNKNOWN

                override val connection: ConnectionType3
                    get() = sample.connection

                override val date: WeplanDate
                    get() = sample.date

                /**
                 * Every wrapped sample reports the SDK as its trigger.
                 */
                override val trigger: SdkEventType
                    get() = SdkEventType.Sdk
            }

            private val connection: ConnectionType3 = initialThroughput.connection
            /**
             * stepCount and sampleCount start at 0 and change only through their setters.
             */
            private var stepCount: Int = 0
            private var sampleCount: Int = 0
            private var lastThroughput: ThroughputSample? = null
            private var foregroundPackage: String = "com.unknown"
            private val samples: MutableList<ThroughputPoint> = mutableListOf()

            /**
             * Placed after the property declarations so that samples and lastThroughput are
             * already initialized when the first sample is wrapped and stored.
             */
            init {
                updateThroughput(wrapThroughput(initialThroughput))
                samples.add(initialThroughput.toSample())
            }

            fun getMode(): ThroughputMode = mode

            fun getBaseSettings(): FeatureFlag = baseSettings

            fun getSettings(): ThroughputSettings = settings

            fun getConnection(): ConnectionType3 = connection

            fun getSampleCount(): Int = sampleCount

            fun getForegroundApp(): String = foregroundPackage

            fun getStepCount(): Int = stepCount

            fun getLastThroughput(): ThroughputSample? = lastThroughput

            /**
             * Falls back to unknown only when no sample has been kept, which cannot occur after
             * init.
             */
            fun getNetworkType(): NetworkInfo2 = lastThroughput?.network ?: NetworkInfo2.NETWORK_TYPE_UNKNOWN

            fun getBytesHistogram(): List<Long> = samples.toBytesHistogram()

            fun build(): ThroughputSession = ThroughputSession(this)

            fun setSampleCount(count: Int) {
                this.sampleCount = count
            }

            fun setStepCount(count: Int) {
                this.stepCount = count
            }

            fun toStats(): ThroughputStats = samples.toStats()

            /**
             * Example in Download mode: with a kept sample of 800 download bytes, a sample of 1200
             * replaces it and one of 600 does not, but both are appended as points.
             */
            fun addThroughput(throughput: DataTransferSample) {
                if (throughput.isBetterThroughput()) {
                    updateThroughput(wrapThroughput(throughput))
                }
                samples.add(throughput.toSample())
            }

            private fun wrapThroughput(throughput: DataTransferSample): ThroughputSample {
                return ThroughputSampleWrapper(throughput, this)
            }

            /**
             * The primary value is the mode's byte count and the secondary value is the same
             * mode-specific field that hasEnoughConsumption checks, so the histogram and the
             * threshold totals are built from that field.
             */
            private fun DataTransferSample.toSample(): ThroughputPoint {
                return ThroughputPoint(
                    getPrimaryBytes(this),
                    getSecondaryBytes(this),
                    this.durationInMillis
                )
            }

            /**
             * Holds the secondary value of each point in arrival order.
             */
            private fun List<ThroughputPoint>.toBytesHistogram(): List<Long> {
                return this.map {
                    it.getOtherBytes()
                }
            }

            private fun List<ThroughputPoint>.toStats(): ThroughputStats {
                return ThroughputStats(this)
            }

            private fun getPrimaryBytes(throughput: DataTransferSample) = when (mode) {
                ThroughputMode.Download -> throughput.downloadBytes
                ThroughputMode.Upload -> throughput.uploadBytes
            }

            private fun getSecondaryBytes(throughput: DataTransferSample) = when (mode) {
                ThroughputMode.Download -> throughput.pingMillis
                ThroughputMode.Upload -> throughput.lastUpdateMillis
            }

            /**
             * Uses strictly greater than, so a sample with equal primary bytes leaves the earlier
             * one as best.
             */
            private fun DataTransferSample.isBetterThroughput(): Boolean {
                return lastThroughput == null
                        || getPrimaryBytes(this) > getPrimaryBytes(lastThroughput!!)
            }

            /**
             * Logs the old and new byte counts before overwriting; on the first call there is no
             * previous sample, so nothing is logged.
             */
            private fun updateThroughput(throughput: ThroughputSample) {
                lastThroughput?.let { lastThroughput ->
                    Logger.Log.info("Updating [${getMode()}] currentThroughput with ${getPrimaryBytes(lastThroughput)} bytes with new Throughput with ${getPrimaryBytes(throughput)} bytes")

                    Logger.Log.info("Session [${getMode()}] ForegroundApp: ${foregroundPackage}")
                }
                lastThroughput = throughput
            }
        }


        /**
         * One stored sample, reduced to its primary and secondary values plus its duration.
         */
        class ThroughputPoint(
            private val bytes: Long,
            private val otherBytes: Long,
            private val durationInMillis: Long
        ) {

            fun getBytes(): Long = bytes
            fun getOtherBytes(): Long = otherBytes
        }
    }

    companion object {}

    /**
     * Selects which byte count, field and limits a session uses.
     */
    enum class ThroughputMode {
        Download,
        Upload
    }

    /**
     * Type of the best sample a session keeps: a transfer sample with trigger data, plus the
     * network and settings of the session that kept it.
     */
    interface ThroughputSample: DataTransferSample, TriggerSnapshot {
        val network: NetworkInfo2
        val settings: ThroughputSettings
    }
}
