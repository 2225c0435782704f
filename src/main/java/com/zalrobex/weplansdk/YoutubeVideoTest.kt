package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings
import com.zalrobex.utils.logger.Logger

internal class YoutubeVideoTest(
    private val sdkSubscription: SdkSubscription,
    private val telephonyRepository: CellProvider,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventDataProvider
) : AbstractAutoKpi<YoutubeSettings>(
    kpi = Kpi.Youtube,
    sdkSubscription = sdkSubscription,
    repositoryProvider = repositoryProvider,
    eventDetectorProvider = eventDetectorProvider,
    cellProvider = telephonyRepository
) {

    /**
     * These are lazy, so repositories and detectors are resolved on first use, not at
     * construction.
     */
    private val settingsLazy: Lazy<RemoteConfigRepository> = lazy { repositoryProvider.getRemoteConfig() }
    private val settings: RemoteConfigRepository get() = settingsLazy.value

    private val youtubeRepositoryLazy: Lazy<YoutubeWebController> = lazy { repositoryProvider.getYoutubeRepository() }
    private val youtubeRepository: YoutubeWebController get() = youtubeRepositoryLazy.value

    private var lastConnection = ConnectionType3.UNKNOWN

    private val eventDetectorLazy: Lazy<EventSource<ConnectionType3>> = lazy { eventDetectorProvider.getConnectionEventDetector() }
    private val wifiEventDetector: EventSource<ConnectionType3> get() = eventDetectorLazy.value

    private val connectionListenerLazy: Lazy<ConnectionChangeListener> = lazy { ConnectionChangeListener() }
    private val listener: ConnectionChangeListener get() = connectionListenerLazy.value

    override fun onEvent(event: Any?) {
        // Neither trigger path runs without a data subscription.
        if (sdkSubscription.isDataSubscription().not()) return
        when (event) {
            is LocationEvent -> if (event.shouldTrigger()) {
                startWithSettings()
            }
            is SdkEvent.Youtube -> startDataTest(event.getData() as YoutubeEvent)
        }
    }

    private fun startIfAllowed(origin: TriggerSource, callback: (Boolean) -> Unit) {
        if (canStart()) {
            // The availability check is skipped when canStart() fails, and a persistent origin
            // overrides a negative availability answer.
            this.checkAvailability { allowed ->
                callback(allowed || origin.isPersistent())
            }
        } else {
            callback(false)
        }
    }

    private fun startWithSettings(
        origin: TriggerSource = TriggerSource.SdkAuto,
        settings: YoutubeSettings = this.settings.getConfig().getYoutube().getSettings() as YoutubeSettings
    ) {
        startIfAllowed(origin) { allowed ->
            if (allowed) {
                // A missing video id ends the attempt quietly, before the Wi-Fi listener is
                // attached or anything is loaded.
                val videoId: String = settings.getVideoId() ?: return@startIfAllowed
                // canStart() already checked this, but it is checked again because availability is
                // answered through a callback.
                if (youtubeRepository.isRunning().not()) {
                    // The listener is attached before loading so that a connection change during
                    // playback cancels the test. It is removed again in startTest's snapshot block
                    // or in cancelTest().
                    wifiEventDetector.attachListener(listener)
                    youtubeRepository.load(videoId, settings.getParams(), object : LifeCycleListener {
                        override fun onEnd(result: YoutubeResult) {

                            val resultWrap = YoutubeResultWrapper(
                                settings.getResultSettings().keepStartSnapshots(),
                                settings.getResultSettings().keepEndSnapshots(),
                                result
                            )

                            Logger.info(
                                "On End\n" +
                                    " - buffering: ${resultWrap.getBufferingMillis()}ms\n" +
                                    " - playing: ${resultWrap.getPlayingMillis()}")

                            // The wrapped result is emitted, so the keep-snapshot settings apply
                            // to the stored start and end stats.
                            startTest(videoId, settings.getParams(), result = resultWrap, hostInfo = createHostInfo(origin))
                        }

                        override fun onSdkError() {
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

    private fun startDataTest(event: YoutubeEvent) {
        if (this.sdkSubscription.isDataSubscription().not()) return

        // origin and hostTestId are read from the event each time they are accessed.
        val hostInfo = HostInfoAdapter(event)
        this.emitSnapshot { dimensions ->
            YoutubeTestEvent(
                videoId = event.getVideoId(),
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
     * cancel() is called only while a video runs, but the listener is always removed, so this is
     * safe to repeat.
     */
    private fun cancelTest() {
        if (youtubeRepository.isRunning()) {
            youtubeRepository.cancel()
        }
        wifiEventDetector.removeListener(listener)
    }

    /**
     * This is checked before availability, so a second video is never loaded over a running one.
     */
    private fun canStart(): Boolean = isEnabled() && youtubeRepository.isRunning().not()

    inner class ConnectionChangeListener : NamedEventListener<ConnectionType3> {
        override fun onNewEvent(event: ConnectionType3) {
            // Any connection type that differs from lastConnection cancels the running video and
            // detaches this listener.
            if (event != lastConnection) {
                Logger.info("Cancel current test because connection change from $lastConnection to $event")
                cancelTest()
            }
        }
    }

    private class HostInfoAdapter(private val event: YoutubeEvent) : HostTestResult {
        override val origin: TriggerSource get() = event.origin
        override val hostTestId: String? get() = event.hostTestId
    }

    // Keeps the aggregated values but drops the individual snapshots
    class ThroughputInfoWrapper(private val throughputInfo: ByteStats) : ByteStats {

        override fun getAverageThroughput(): Double = throughputInfo.getAverageThroughput()
        override fun getMedianThroughput(): Double = throughputInfo.getMedianThroughput()
        override fun getIntervalMillis(): Int = throughputInfo.getIntervalMillis()
        override fun getMaxThroughput(): Double = throughputInfo.getMaxThroughput()
        override fun getMinThroughput(): Double = throughputInfo.getMinThroughput()
        override fun getMaxBytes(): Long = throughputInfo.getMaxBytes()
        override fun getMedianBytes(): Double = throughputInfo.getMedianBytes()
        override fun getMinBytes(): Long = throughputInfo.getMinBytes()
        override fun getAverageBytes(): Double = throughputInfo.getAverageBytes()
        override fun getSumBytes(): Long = throughputInfo.getSumBytes()
        override fun getStandardDeviationBytes(): Double = throughputInfo.getStandardDeviationBytes()
        override fun getSnapshotCount(): Int = throughputInfo.getSnapshotCount()
        /**
         * Only the snapshot list is dropped. Every aggregate is forwarded unchanged.
         */
        override fun getSnapshots(): List<ByteStats> = emptyList()
    }

    class YoutubeResultWrapper(
        withStartCell: Boolean,
        withEndCell: Boolean,
        private val raw: YoutubeResult
    ) : YoutubeResult {

        /**
         * With keepStartSnapshots() true the raw stats are kept with their snapshots; otherwise
         * they are wrapped so the snapshots are hidden.
         */
        private val throughputInfo: ByteStats =
            if (withStartCell) raw.getStartConnection()
            else ThroughputInfoWrapper(raw.getStartConnection())

        private val throughputInfoAlt: ByteStats =
            if (withEndCell) raw.getEndConnection()
            else ThroughputInfoWrapper(raw.getEndConnection())

        override fun getDurationMillis(): Long = raw.getDurationMillis()
        override fun getStartConnection(): ByteStats  = throughputInfo
        override fun getBufferingSamples(): List<Long> = raw.getPlayingSamples()
        override fun getEndConnection(): ByteStats = throughputInfoAlt
        override fun getPlayingSamples(): List<Long> = raw.getBufferingSamples()
        override fun getBufferingCounter(): Int = raw.getBufferingCounter()
    }

    /**
     * TriggerSnapshot and HostTestResult members are delegated to the given instances.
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

        override fun getIdVideo(): String = videoId

    }

}
