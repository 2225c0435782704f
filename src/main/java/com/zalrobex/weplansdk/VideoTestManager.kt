/*
 * Runs video playback tests on a data subscription and turns their results into snapshots.
 * Incoming events are re-posted to the main looper and then dispatched by type. Location and alarm
 * events start an automatic test, a media-URI event forces a manual one, and an app analysis event
 * is reported at once. Automatic tests need the KPI enabled, an idle player and approval, and pick
 * a random URI from a policy list chosen by connection kind. The origin field records which
 * trigger started playback and is attached to each result the player listener reports.
 */
package com.zalrobex.weplansdk

import android.os.Handler
import android.os.Looper
import com.zalrobex.utils.logger.Logger

class VideoTestManager(
    private val player: PlayerController,
    private val sdkSubscription: SimSubscription2,
    private val telephonyRepository: CellEnvironmentProvider,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventDataProvider
) : SnapshotManager(
    kpiMetadata = Event.VideoEvent,
    sdkSubscription = sdkSubscription,
    repositoryProvider = repositoryProvider,
    eventDetectorProvider = eventDetectorProvider,
    telephonyRepository = telephonyRepository
) {

    private val eventDetector: EventSource<*> by lazy {
        eventDetectorProvider.getEventSource()
    }

    /**
     * Set to Unknown in init, then replaced on each playback start or app notification, and read
     * when a player result is emitted.
     */
    private var origin: TriggerSource

    /**
     * The video KPI's custom settings are its data collection policy.
     */
    override val kpiValue: DataCollectionPolicy get() = super.kpiValue as DataCollectionPolicy

    override fun onEvent(event: Any?) {
        // Posting to the main looper means processEvent always runs on the main thread, whatever
        // thread delivered the event.
        Handler(Looper.getMainLooper()).post {
            processEvent(event)
        }
    }

    private fun processEvent(event: Any?) {
        // Every event type is dropped unless the subscription is a data subscription.
        if (sdkSubscription.isDataSubscription().not()) {
            return
        }

        when (event) {
            is LocationEvent -> {
                if (event.isValid()) { runWhenReady() }
            }
            is AlarmType -> {
                runWhenReady()
            }
            is SdkEvent2.MediaUriEvent -> {
                // Manual requests pass ignoreRunning as true, so they replace a video already
                // playing and bypass the enabled check and approval.
                startPlayback(resolveMediaUri(event), true, kpiValue, TriggerSource.SdkManual)
            }
            is SdkEvent2.VideoAnalysisEvent -> {
                notifyFromApp(event.value as VideoStatsSource)
            }
            else -> Unit
        }
    }

    /**
     * Example: on Mobile3G the candidate URIs come from policy.blacklist, while Unknown yields an
     * empty list, so randomOrNull returns null.
     */
    private fun selectItems(policy: DataCollectionPolicy) = when(getCurrentKpi()) {
        ConnectionKind.MobileWifi -> policy.includedApps
        ConnectionKind.Mobile2G -> policy.whitelist
        ConnectionKind.Mobile3G -> policy.blacklist
        ConnectionKind.Mobile4G -> policy.excludedApps
        ConnectionKind.Mobile5G -> policy.excludedSensors
        ConnectionKind.Unknown -> listOf()
    }

    private fun canStartTest() = isEnabled() && player.isPlaying().not()

    private fun runWhenReady(policy: DataCollectionPolicy = kpiValue) {
        // If the start conditions fail or approval is refused nothing plays; an empty candidate
        // list only logs a message.
        whenCanStart { test ->
           if (test) { selectItems(policy).randomOrNull()?.let {
               startPlayback(it, false, policy, TriggerSource.SdkAuto)
           } ?: run { Logger.info("No uri available for video test") } }
        }
    }

    private fun resolveMediaUri(event: SdkEvent2.MediaUriEvent): String {
        // An empty URI in the event falls back to a random policy item, and with no items an empty
        // string reaches the player.
        return event.mediaUri.takeIf { it.isNotEmpty() }
            ?: selectItems(kpiValue).randomOrNull()
            ?: ""
    }

    private fun notifyFromApp(source: VideoStatsSource) {
        Logger.info("Notifying VideoAnalysis from app")
        // Set origin to unknown
        origin =  TriggerSource.Unknown
        emitSnapshot { snapshot ->
            VideoAnalysisInfo(
                videoAnalysis = source,
                hostInfo = source,
                eventualData = snapshot
            )
        }
    }

    private fun startPlayback(mediaUri: String, ignoreRunning: Boolean, policy: DataCollectionPolicy, trigger: TriggerSource) {
        // Automatic triggers are ignored while the player is busy; origin changes only when
        // playback is actually started.
        if (player.isPlaying().not() || ignoreRunning) {
            origin =  trigger
            player.setPlaying(mediaUri, policy.isUploadOnlyWifi)
        }
    }

    private fun whenCanStart(
        function: (canStart: Boolean) -> Unit
    ) {
        // When the test cannot start, function is called with false right away and requestApproval
        // is never asked.
        if (canStartTest()) {
            requestApproval { canStart -> function(canStart) }
        } else {
            function(false)
        }
    }

    init {
        // The media URI callback ignores its input; analysis results are emitted only for a data
        // subscription, tagged with the current origin.
        player.addListener(object : MediaAnalysisListener {
            override fun onMediaUri(mediaUri: String) {
                return
            }

            override fun onVideoAnalysis(videoAnalysis: VideoStats) {
                if (sdkSubscription.isDataSubscription()) {
                    emitSnapshot { snapshot ->
                        VideoAnalysisInfo(
                            videoAnalysis = videoAnalysis,
                            hostInfo = HostTestResult.OriginOnlyTestResult(origin),
                            eventualData = snapshot
                        )
                    }
                }
            }
        })
        origin = TriggerSource.Unknown
    }

    /**
     * Delegation exposes the host result and snapshot members directly on this object alongside
     * the video stats.
     */
    class VideoAnalysisInfo(
        override val videoAnalysis: VideoStats,
        private val hostInfo: HostTestResult,
        private val eventualData: TriggerSnapshot
    ) : VideoEvent,
        HostTestResult by hostInfo,
        TriggerSnapshot by eventualData {

        override fun toString(): String {
            return toReadableString()
        }

    }

}
