/*
 * Turns trace route runs into snapshots, but only for the data subscription. A run must pass
 * canStart and an approval request, then starts the executor on the remote config destination; the
 * listener's result or error is wrapped with an origin-only host record and emitted through
 * emitSnapshot. Trace route events produced elsewhere skip the executor and are emitted directly.
 * Both paths drop the raw result when upload is disabled but still keep its analysis.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteAnalysis
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.utils.logger.Logger

/**
 * Emits trace route snapshots for the data subscription. A run starts on a valid location
 * event, or a result is taken as-is from an SDK trace route event.
 */
internal class TraceRouteManager2(
    private val sdkSubscription: SimSubscription2,
    private val telephonyRepository: CellEnvironmentProvider,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventDataProvider
): SnapshotManager(
    kpiMetadata = Event.TraceRouteEvent,
    sdkSubscription = sdkSubscription,
    repositoryProvider,
    eventDetectorProvider,
    telephonyRepository
) {

    /**
     * Remote config and executor are fetched on first access rather than at construction; the
     * delegated properties below read these holders.
     */
    private val settingsLazy = lazy { repositoryProvider.getRemoteConfig() }
    private val repositoryLazy = lazy { repositoryProvider.getTraceRouteRepository() }
    private val settings: RemoteConfigRepository by settingsLazy
    private val repository: TraceRouteExecutor by repositoryLazy


    /**
     * Refuses when disabled or while the executor still reports a run in progress.
     */
    private fun canStart(): Boolean {
        return isEnabled() && !repository.isRunning()
    }

    /**
     * A persistent origin overrides a refused approval, so the callback gets true if approval is
     * granted or origin.isPersistent; when canStart fails, approval is never requested and the
     * callback gets false.
     */
    private fun runIfAllowed(origin: TriggerSource, callback: (Boolean) -> Unit) {
        if (canStart()) {
            requestApproval {
                callback.invoke(it || origin.isPersistent)
            }
        } else {
            callback.invoke(false)
        }
    }

    private fun buildHostInfo(origin: TriggerSource): HostTestResult {
        return HostTestResult.OriginOnlyTestResult(origin)
    }

    /**
     * Location-triggered runs use this overload: origin defaults to SdkAuto and settings are the
     * current remote config trace route KPI, cast to TraceRouteSettings, and the cast throws if
     * its custom part has another type.
     */
    private fun runTraceRoute(origin: TriggerSource = TriggerSource.SdkAuto) {
        runTraceRoute(origin, settings.getConfig().getTraceRouteKpi().custom as TraceRouteSettings)
    }

    private fun runTraceRoute(
        origin: TriggerSource,
        settings: TraceRouteSettings) {

        runIfAllowed(origin) { canDo ->
            if (canDo) {
                val destination = settings.destination
                // With no configured destination nothing starts and no snapshot is emitted.
                if (destination == null) {
                    Logger.info("Do Destinations to do Trace Route")
                    return@runIfAllowed
                }

                Logger.info("Do TraceRoute to: $destination")

                repository.start(
                    destination,
                    settings.params,
                    object: TraceRouteListener {
                        override fun onStart() {
                            Logger.info("Starting TraceRoute")
                        }

                        // Only result and error emit a snapshot, each with a fresh origin-only
                        // host record; start and hops are just logged.
                        override fun onTraceRouteResult(result: TraceRouteResult) {
                            Logger.info("TraceRoute End JSON")
                            Logger.info(result.toJsonString())

                            val hostTest = this@TraceRouteManager2.buildHostInfo(origin)
                            addTraceRouteSnapshot(destination, hostTest, settings, result = result)
                        }

                        override fun onHop(hop: TraceRouteHop) {
                            Logger.info("\n" + hop.toDebugString())
                        }

                        override fun onError(code: Int, reason: String) {
                            Logger.info("On Error. Code: $code, reason: $reason")

                            val hostTest = this@TraceRouteManager2.buildHostInfo(origin)
                            addTraceRouteSnapshot(
                                destination,
                                hostTest,
                                settings,
                                error = object: TraceRouteError {
                                    override val code: Int = code
                                    override val reason: String = reason
                                }
                            )
                        }

                        override fun onSdkError() {}
                    })

            } else {
                Logger.info("TraceRoute test can't be done")
            }
        }
    }

    /**
     * The callers pass either result or error. Analysis comes from result even when upload is
     * disabled, so a run with upload off reports its analysis but a null result.
     */
    private fun addTraceRouteSnapshot(
        destination: String,
        hostInfo: HostTestResult,
        settings: TraceRouteSettings,
        result: TraceRouteResult? = null,
        error: TraceRouteError? = null
    ) {
        emitSnapshot { dimensions ->
            TraceRouteSnapshot(
                destination = destination,
                params = settings.params,
                result = if (settings.kpiSettings.isUploadEnabled) result else null,
                error = error,
                analysis = result?.getAnalysis(),
                dimensions = dimensions,
                hostInfo = hostInfo
            )
        }
    }

    override fun onEvent(event: Any?) {

        // Events for a subscription that is not the data subscription are ignored entirely.
        if (!sdkSubscription.isDataSubscription()) return

        when (event) {
            is LocationEvent -> {
                // Only valid location events start a run, always with the default SdkAuto
                // origin.
                if (event.isValid()) {
                    runTraceRoute()
                }
            }
            is SdkEvent2.TraceRouteEvent -> {
                // The host record forwards hostTestId and origin through getters, so each access
                // reads them from the event data.
                val traceRouteData = event.value as TraceRouteData
                // Upload gating follows the current remote config, while destination and params
                // come from the event itself.
                val settings = settings.getConfig().getTraceRouteKpi().custom as TraceRouteSettings
                val hostInfo = object: HostTestResult {
                    override val hostTestId: String get() = traceRouteData.hostTestId
                    override val origin: TriggerSource get() = traceRouteData.origin
                }
                emitSnapshot {
                    TraceRouteSnapshot(
                        destination = traceRouteData.destination,
                        params = traceRouteData.params,
                        result = if (settings.kpiSettings.isUploadEnabled)
                            traceRouteData.result
                        else null,
                        error = traceRouteData.error,
                        analysis = traceRouteData.result?.getAnalysis(),
                        dimensions = it,
                        hostInfo = hostInfo
                    )
                }
            }
        }

    }

    /**
     * Explicit trace route fields are combined with delegation: TriggerSnapshot members come from
     * the emitted dimensions and HostTestResult members from the host record.
     */
    class TraceRouteSnapshot(
        override val destination: String,
        override val params: TraceRouteParams,
        override val result: TraceRouteResult?,
        override val error: TraceRouteError?,
        override val analysis: TraceRouteAnalysis?,
        private val dimensions: TriggerSnapshot,
        private val hostInfo: HostTestResult
    ): TraceRouteEvent,
        TriggerSnapshot by dimensions,
        HostTestResult by hostInfo
}
