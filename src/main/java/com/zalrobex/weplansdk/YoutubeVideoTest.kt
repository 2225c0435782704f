/*
 * Runs a YouTube playback measurement on a data subscription and reports the outcome as a snapshot
 * event. onEvent routes each event. A valid location event goes to startWithSettings, which checks
 * canStart and requestApproval and then loads the configured video through youtubeRepository.
 * ConnectionChangeListener watches the connection type while the video plays. A YouTube event that
 * already carries a result goes straight to startDataTest. When playback ends or fails, startTest
 * emits a YoutubeTestEvent and detaches the listener, and lastConnection is the state that
 * startWithSettings and the listener share.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings
import com.zalrobex.utils.logger.Logger

internal class YoutubeVideoTest(
    private val sdkSubscription: SimSubscription2,
    private val telephonyRepository: CellEnvironmentProvider,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventDataProvider
) : SnapshotManager(
    kpiMetadata = Event.YoutubeEvent,
    sdkSubscription = sdkSubscription,
    repositoryProvider = repositoryProvider,
    eventDetectorProvider = eventDetectorProvider,
    telephonyRepository = telephonyRepository
) {

    /**
     * Remote config is fetched on first access only, and every later read of settings returns that
     * same instance.
     */
    private val settingsLazy: Lazy<RemoteConfigRepository> = lazy { repositoryProvider.getRemoteConfig() }
    private val settings: RemoteConfigRepository get() = settingsLazy.value

    private val youtubeRepositoryLazy: Lazy<YoutubeWebController> = lazy { repositoryProvider.getYoutubeRepository() }
    private val youtubeRepository: YoutubeWebController get() = youtubeRepositoryLazy.value

    /**
     * Holds the connection type seen when the current video started. UNKNOWN tells the listener to
     * adopt the next event instead of cancelling.
     */
    private var lastConnection = ConnectionType3.UNKNOWN

    private val eventDetectorLazy: Lazy<EventSource<ConnectionType3>> = lazy { eventDetectorProvider.getConnectionEventDetector() }
    private val wifiEventDetector: EventSource<ConnectionType3> get() = eventDetectorLazy.value

    private val connectionListenerLazy: Lazy<ConnectionChangeListener> = lazy { ConnectionChangeListener() }
    private val listener: ConnectionChangeListener get() = connectionListenerLazy.value

    override fun onEvent(event: Any?) {
        // Events are ignored unless the subscription is a data subscription. startDataTest repeats
        // this check for its own path.
        if (sdkSubscription.isDataSubscription().not()) return
        when (event) {
            is LocationEvent -> if (event.isValid()) {
                startWithSettings()
            }
            is SdkEvent2.YoutubeEvent -> startDataTest(event.value as YoutubeTestResult)
        }
    }

    /**
     * isPersistent can override a refused approval, but it cannot override canStart. If a video is
     * already running or the KPI is disabled, the callback always gets false.
     */
    private fun startIfAllowed(origin: TriggerSource, callback: (Boolean) -> Unit) {
        if (canStart()) {
            this.requestApproval { allowed ->
                callback(allowed || origin.isPersistent)
            }
        } else {
            callback(false)
        }
    }

    /**
     * Settings are read from remote config on each call. The cast throws if the custom KPI
     * settings are not YoutubeSettings.
     */
    private fun startWithSettings(
        origin: TriggerSource = TriggerSource.SdkAuto,
        settings: YoutubeSettings = this.settings.getConfig().getYoutubeKpi().custom as YoutubeSettings
    ) {
        startIfAllowed(origin) { allowed ->
            if (allowed) {
                // With no configured video id, nothing is loaded and no listener is attached.
                val videoId: String = settings.getVideoId() ?: return@startIfAllowed
                if (youtubeRepository.isRunning().not()) {
                    // The current type is recorded before attaching the listener, so a matching
                    // first event does not cancel. For example, a test started on WIFI is
                    // cancelled by a later MOBILE event.
                    lastConnection = wifiEventDetector.getCurrentData() ?: ConnectionType3.UNKNOWN
                    wifiEventDetector.attachListener(listener)
                    // Only onEnd and onSdkError lead to startTest, which is where the listener is
                    // removed. onReady and onStart only log.
                    youtubeRepository.load(videoId, settings.getParams(), object : YoutubeListener {
                        override fun onEnd(result: YoutubeResult) {

                            // The result settings decide whether the per-sample throughput lists
                            // of the start and end connections are kept or stripped.
                            val resultWrap = YoutubeResultWrapper(
                                settings.getResultSettings().keepStartSnapshots(),
                                settings.getResultSettings().keepEndSnapshots(),
                                result
                            )

                            Logger.info(
                                "On End\n" +
                                    " - buffering: ${resultWrap.getBufferingMillis()}ms\n" +
                                    " - playing: ${resultWrap.getPlayingMillis()}")

                            startTest(videoId, settings.getParams(), result = resultWrap, hostInfo = createHostInfo(origin))
                        }

                        override fun onSdkError() {
                            // The failure path emits the event with a null result and a null error
                            // code, keeping the same origin.
                            startTest(videoId, settings.getParams(), hostInfo = createHostInfo(origin))
                        }

                        override fun onReady() {
                            Logger.info("On Ready [$videoId]")
                        }

                        override fun onStart() {
                            Logger.info("OnStart [$videoId]")
                        }
                    })
                } else {
                    Logger
                        .info("Already Playing some video")
                }
            }
        }
    }

    /**
     * Handles a result produced outside this class's own playback. HostInfoAdapter passes the
     * event's origin and hostTestId through to the emitted snapshot.
     */
    private fun startDataTest(event: YoutubeTestResult) {
        if (this.sdkSubscription.isDataSubscription().not()) return

        val hostInfo = HostInfoAdapter(event)
        this.emitSnapshot { dimensions ->
            YoutubeTestEvent(
                videoId = event.label,
                params = event.params,
                result = event.result,
                error = event.error,
                eventualDatableInfo = dimensions,
                hostInfo = hostInfo
            )
        }
    }

    private fun createHostInfo(origin: TriggerSource): HostTestResult {
        return HostTestResult.OriginOnlyTestResult(origin)
    }

    private fun startTest(
        videoId: String,
        params: YoutubeParams,
        result: YoutubeResult? = null,
        error: PlayerErrorCode? = null,
        hostInfo: HostTestResult
    ) {
        // The listener is removed inside the builder lambda, so detaching depends on emitSnapshot
        // invoking it.
        this.emitSnapshot { eventualDatableInfo ->
            wifiEventDetector.removeListener(listener)
            YoutubeTestEvent(
                videoId = videoId,
                params = params,
                result = result,
                error = error,
                eventualDatableInfo = eventualDatableInfo,
                hostInfo = hostInfo
            )
        }
    }

    /**
     * Called only when the connection type changes. cancel runs only if a video is playing, but
     * the listener is detached in both cases.
     */
    private fun cancelTest() {
        if (youtubeRepository.isRunning()) {
            youtubeRepository.cancel()
        }
        wifiEventDetector.removeListener(listener)
    }

    /**
     * Both conditions must hold, so a second load never starts while one video is still running.
     */
    private fun canStart(): Boolean = isEnabled() && youtubeRepository.isRunning().not()

    inner class ConnectionChangeListener : NamedEventListener<ConnectionType3> {
        override fun onNewEvent(event: ConnectionType3) {
            // An event while lastConnection is unknown records it. Any later connection type that
            // differs from lastConnection cancels the running video and detaches this listener.
            if (lastConnection != ConnectionType3.UNKNOWN && event != lastConnection) {
                Logger.info("Cancel current test because connection change from $lastConnection to $event")
                cancelTest()
            }
            // The update comes after the comparison, so each event is checked against the previous
            // type. It also happens after a cancel.
            lastConnection = event
        }
    }

    /**
     * Reads origin and hostTestId from the wrapped event on every access instead of copying them.
     */
    private class HostInfoAdapter(private val event: YoutubeTestResult) : HostTestResult {
        override val origin: TriggerSource get() = event.origin
        override val hostTestId: String get() = event.hostTestId
    }

    // Keeps the aggregated values but drops the individual snapshots
    class ThroughputInfoWrapper(private val throughputInfo: ByteStats) : ByteStats {

        override val intervalMillis: Int get() = throughputInfo.intervalMillis
        override val p5: Double get() = throughputInfo.p5
        override val p25: Double get() = throughputInfo.p25
        override val p75: Double get() = throughputInfo.p75
        override val p95: Double get() = throughputInfo.p95
        override val maxBytes: Long get() = throughputInfo.maxBytes
        override val medianBytes: Double get() = throughputInfo.medianBytes
        override val minBytes: Long get() = throughputInfo.minBytes
        override val averageBytes: Double get() = throughputInfo.averageBytes
        override val sumBytes: Long get() = throughputInfo.sumBytes
        override val standardDeviationBytes: Double get() = throughputInfo.standardDeviationBytes
        override val snapshotCount: Int get() = throughputInfo.snapshotCount
        /**
         * Only the sample list is dropped, so snapshotCount can still report, say, 12 while
         * snapshots is empty.
         */
        override val snapshots: List<Long> get() = emptyList()
    }

    class YoutubeResultWrapper(
        withStartCell: Boolean,
        withEndCell: Boolean,
        private val raw: YoutubeResult
    ) : YoutubeResult {

        /**
         * withStartCell true keeps the raw statistics with their samples, and false wraps them.
         * For example, keepStartSnapshots false with keepEndSnapshots true strips only the start
         * samples.
         */
        private val throughputInfo: ByteStats =
            if (withStartCell) raw.startConnection
            else ThroughputInfoWrapper(raw.startConnection)

        private val throughputInfoAlt: ByteStats =
            if (withEndCell) raw.endConnection
            else ThroughputInfoWrapper(raw.endConnection)

        override val loadingMillis: Long get() = raw.loadingMillis
        override val startConnection: ByteStats get() = throughputInfo
        override val bufferingSamples: List<QualityValue> get() = raw.bufferingSamples
        override val endConnection: ByteStats get() = throughputInfoAlt
        override val playingSamples: List<QualityValue> get() = raw.playingSamples
        override val bufferingCounter: Int get() = raw.bufferingCounter
    }

    /**
     * Members of TriggerSnapshot and HostTestResult are delegated to the snapshot dimensions and
     * host info passed in. Only the measurement fields are declared here.
     */
    class YoutubeTestEvent(
        private val videoId: String,
        override val params: YoutubeParams,
        override val result: YoutubeResult?,
        override val error: PlayerErrorCode?,
        private val eventualDatableInfo: TriggerSnapshot,
        private val hostInfo: HostTestResult
    ): YoutubeMeasurement,
        TriggerSnapshot by eventualDatableInfo,
        HostTestResult by hostInfo {

        /**
         * Exposes the private videoId under the name idVideo.
         */
        override val idVideo: String get() = videoId

    }

}
