package com.zalrobex.weplansdk

/**
 * The web-browsing KPI for one SIM subscription: a web analysis made elsewhere (the host app's
 * test or WebAnalysisJobService) reaches it as an SDK web event and is emitted as a snapshot with
 * the trigger data of the moment. Events are ignored unless the subscription carries data.
 */
internal class WebDetector(
    private val sdkSubscription: SimSubscription2,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventDataProvider,
    telephonyRepository: CellEnvironmentProvider
) : SnapshotManager(
    Event.WebEvent,
    sdkSubscription,
    repositoryProvider,
    eventDetectorProvider,
    telephonyRepository
) {

    override fun onEvent(event: Any?) {
        if (!sdkSubscription.isDataSubscription()) return
        if (event is SdkEvent2.WebAnalysisEvent) {
            val analysis = event.value as SourcedSnapshot
            emitSnapshot { trigger -> WebSnapshot(analysis, trigger) }
        }
    }

    class WebSnapshot(
        analysis: SourcedSnapshot,
        trigger: TriggerSnapshot
    ) : WebAnalysisStat, HostTestResult by analysis, TriggerSnapshot by trigger {
        override val webAnalysis: PageAnalysis = analysis
        override val genBytesUsedEstimated: Long get() = super<WebAnalysisStat>.genBytesUsedEstimated
    }
}
