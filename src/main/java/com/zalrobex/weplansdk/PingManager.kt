/*
 * Turns trigger events into ping measurements for one SIM subscription and emits them as snapshots
 * through the SnapshotManager base. onEvent drops everything on non-data subscriptions and passes
 * power, screen and call events on only in their active states. Accepted events run
 * pingWithSettings, which checks isEnabled and approval, measures inside doAsync with the ping
 * factory and emits a PingData. A manual empty event pings with interval forced to 0. A PingEvent
 * carries a PingTest that is already measured, and it is emitted directly. PingData combines the
 * measured fields with the snapshot dimensions and host-test info through delegation.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger

internal class PingManager(
    private val sdkSubscription: SimSubscription2,
    telephonyRepository: CellEnvironmentProvider,
    eventDetectorProvider: EventDataProvider,
    repositoryProvider: RepositoryProvider) : SnapshotManager(
    Event.PingEvent,
    sdkSubscription,
    repositoryProvider,
    eventDetectorProvider,
    telephonyRepository
) {

    private val eventDetector: EventSource<ConnectionType3> = eventDetectorProvider.getConnectionEventDetector()
    private val wifiDataRepository = repositoryProvider.getWifiDataRepository()
    /**
     * The lazy factory and data provider are resolved on first use, which happens inside the async
     * block or the emit lambda.
     */
    private val repository by lazy { repositoryProvider.getPingInfoFactory() }
    private val dataProvider by lazy { eventDetectorProvider.getSdkDataProvider() }

    // Persistent origins are allowed to ping even when approval is denied
    private fun pingIfAllowed(
        originType: TriggerSource,
        isPingEnable: (Boolean) -> Unit
    ) {
        // When the feature is disabled, the callback gets false and approval is never requested.
        if (!isEnabled()) {
            isPingEnable(false)
            return
        }
        // Example: a denied approval with a persistent origin still gives true, and a granted
        // approval gives true for any origin.
        requestApproval {
            isPingEnable(it || originType.isPersistent)
        }
    }

    /**
     * The default settings cast config to PingSettings, which throws a ClassCastException if
     * config is another type.
     */
    private fun pingWithSettings(
        originType: TriggerSource = TriggerSource.SdkAuto,
        settings: PingSettings = config as PingSettings
    ) {
        pingIfAllowed(originType) { pingOk ->
            if (pingOk.not()) {
                return@pingIfAllowed
            }
            doAsync {
                Logger.Log.tag("Ping").info("Calculating Ping Info for Carrier ${sdkSubscription.carrierName}...")

                val host = settings.getHost()
                // The IP version depends on the current connection type, which is UNKNOWN when the
                // detector has no data yet, and on the current Wi-Fi data.
                val ipVersion = settings.getIpVersion(eventDetector.getCurrentData() ?: ConnectionType3.UNKNOWN, wifiDataRepository.getCurrent())

                // When the factory returns null, nothing is emitted and only a log line is
                // written.
                repository.create(ipVersion, host, settings)?.let { pingRaw ->

                    val ping = if (settings.isRoaming) pingRaw else pingRaw.toSimpleResult()

                    Logger.Log.tag("Ping").info("Notifying Ping Info")
                    // The network type is read once per measurement and falls back to
                    // NETWORK_TYPE_UNKNOWN when the provider has no result.
                    val netType = dataProvider.getResult(sdkSubscription)?.getNetwork() ?: NetworkInfo2.NETWORK_TYPE_UNKNOWN
                    // These settings values are copied into locals so the anonymous SampleStats
                    // captures fixed values.
                    val count = settings.count
                    val loss = settings.ratio
                    val chunkSize = settings.size

                    emitSnapshot { dimensions ->
                        PingData(ipVersion, host, ping, object : SampleStats {
                            override val count: Int = count
                            override val size: Int = chunkSize
                            override val ratio: Double = loss
                        }, netType, dimensions, hostTestResult(originType))
                    }
                } ?: run {
                    Logger.Log.tag("Ping").info("Null Ping Info")
                }
            }
        }
    }

    /**
     * Automatic and manual pings carry only their origin as the host-test info.
     */
    private fun hostTestResult(origin: TriggerSource): HostTestResult = HostTestResult.OriginOnlyTestResult(origin)

    private fun notifyPingResult(pingHostTest: PingTest) {
        if (!sdkSubscription.isDataSubscription()) {
            return
        }

        // A PingTest without pingInfo produces no snapshot.
        val ping = pingHostTest.pingInfo ?: return
        // The getters read pingHostTest on every access instead of storing copies.
        val hostInfo = object : HostTestResult {
            override val hostTestId get() = pingHostTest.hostTestId
            override val origin get() = pingHostTest.origin
        }
        // Here the network type is read inside the emit lambda, not before emitSnapshot.
        emitSnapshot { dimensions ->
            val netType = dataProvider.getResult(sdkSubscription)?.getNetwork() ?: NetworkInfo2.NETWORK_TYPE_UNKNOWN
            PingData(pingHostTest.ipVersion, pingHostTest.destination, ping, pingHostTest.params, netType, dimensions, hostInfo)
        }
    }

    override fun onEvent(event: Any?) {
        if (!sdkSubscription.isDataSubscription()) {
            return
        }
        // Matching branches that do not return fall through to the automatic ping at the end.
        // NetworkType, DetectedActivityType, LocationEvent and AlarmType always fall through, and
        // any other type is ignored.
        when (event) {
            is PowerEvent -> {
                if (event != PowerEvent.PowerOn) {
                    return
                }
            }

            is ScreenState -> {
                if (event != ScreenState.ACTIVE) {
                    return
                }
            }

            is CallStateSnapshot -> {
                // A call snapshot counts only when its environment is an off-hook call.
                if (event.getEnvironment() !is CallState.OffhookCallState) {
                    return
                }
            }

            is CallState -> {
                if (event !is CallState.OffhookCallState) {
                    return
                }
            }

            is NetworkType -> {}
            is DetectedActivityType -> {}
            is LocationEvent -> {}
            is AlarmType -> {}

            is SdkEvent2.EmptyEventC -> {
                pingWithSettings(
                    TriggerSource.SdkManual,
                    wrapSettings(config as PingSettings)
                )
                // This return stops the manual trigger from also running the automatic ping below.
                return
            }
            is SdkEvent2.PingEvent -> {
                // The cast throws if the item is not a PingTest.
                notifyPingResult(event.value as PingTest)
                return
            }
            else -> return
        }

        pingWithSettings()
    }

    /**
     * Every member except interval is delegated to the wrapped settings.
     */
    private fun wrapSettings(settings: PingSettings): PingSettings {
        return object : PingSettings by settings {
            override val interval: Int = 0
        }
    }

    /**
     * Uses delegation so the snapshot dimensions and host-test fields come straight from
     * eventualData and hostInfo.
     */
    internal class PingData(
        override val ipVersion: IpVersion,
        override val destination: String,
        override val pingInfo: ConnectionTestResult,
        override val pingParams: SampleStats,
        override val network: NetworkInfo2,
        private val eventualData: TriggerSnapshot,
        private val hostInfo: HostTestResult
    ) : PingSession,
        TriggerSnapshot by eventualData,
        HostTestResult by hostInfo

}
