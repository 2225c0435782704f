/*
 * On each trigger, records a new snapshot of traffic counters, call status and telephony
 * dimensions, and reports what changed since the last one. onTrigger reads the stored snapshot
 * from the ValueHolder, builds a DataSnapshot around a TriggerCellContext and stores it. Unless
 * the earlier snapshot was the initial one, it then passes a DeltaSnapshot to the callback.
 * buildUsageSnapshot turns that pair into a TrafficStat for the interval from the previous
 * snapshot's date to now.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDateUtils

internal class UsageSnapshotUpdater(
    private val sdkSubscription: SimSubscription,
    private val usageSnapshotManager: ValueHolder,
    private val eventDetectorProvider: EventDataProvider,
    private val getDimensions: () -> TelephonySnapshot
) {

    private val eventProvider: TrafficProvider = TrafficStatsProvider()

    private fun buildUsageSnapshot(previous: NetworkSnapshot, current: NetworkSnapshot): NetworkUsageSnapshot {
        val now = WeplanDateUtils.now()
        // Each duration below charges the whole interval to the state of the previous snapshot.
        // For example, a muted previous call state with 30000 ms elapsed gives callInMillis 30000.
        val elapsedMillis = WeplanDateUtils.nowMillis() - previous.date.millis
        // Byte fields are current minus previous only for a data subscription, and 0 otherwise.
        // For example, bytesIn going from 5000 to 8000 gives 3000.
        val trafficStat = TrafficStat(
            date = previous.date,
            endDate = now,
            bytesIn = if(sdkSubscription.isDataSubscription) current.bytesIn - previous.bytesIn else 0,
            bytesOut = if(sdkSubscription.isDataSubscription) current.bytesOut - previous.bytesOut else 0,
            durationInMillis = elapsedMillis,
            callInMillis = if(previous.getVoiceCallState().isMuted) elapsedMillis else 0,
            numberOfCalls = if(isNewDataPeriod(previous, current.getVoiceCallState())) 1 else 0,
            wifiAvailabilityInMillis = if(previous.deviceSnapshot.getWifiState().isAvailable()) elapsedMillis else 0,
            wifiConnectionInMillis = if(previous.deviceSnapshot.getWifiState().isConnected()) elapsedMillis else 0
        )

        return DeltaSnapshot(trafficStat, previous)
    }

    fun onTrigger(trigger: SdkEventType, callback: (snapshot: NetworkUsageSnapshot) -> Unit) {
        // Captures the stored snapshot before it gets replaced below
        val previousSnapshot = object : NetworkSnapshot by (usageSnapshotManager.get() as NetworkSnapshot) {}
        val eventTrafficCounters = eventProvider.traffic
        val dimensions = getDimensions()
        // When the process status detector has no data, the empty call state is used, so the
        // snapshot always carries a call state.
        val callStatus: VoiceCallState = (eventDetectorProvider.getProcessStatusDetector().getData() ?: VoiceCallState.EmptyVoiceCallState.INSTANCE)
        val currentState: ActiveCellSnapshot = TriggerCellContext(
            trigger = trigger,
            cellEnvironment = previousSnapshot.cellEnvironment,
            dimensions = dimensions
        )

        val snapshot = DataSnapshot(
            trigger = trigger,
            locationProcessStatus = callStatus,
            trafficUsage = eventTrafficCounters,
            dimensions = currentState
        )

        // The store is updated before the callback runs, so the next trigger diffs against this
        // snapshot even if the callback throws.
        this.usageSnapshotManager.update(snapshot)

        // A trigger that follows the initial snapshot only seeds the store, and no delta is
        // reported.
        if(!previousSnapshot.isInitialSnapshot()) {
            callback(buildUsageSnapshot(previousSnapshot, snapshot))
        }
    }

    /**
     * True only on the step from not muted before to muted now, so a call spanning several
     * triggers counts once.
     */
    private fun isNewDataPeriod(previous: NetworkSnapshot, callState: VoiceCallState): Boolean {
        return !previous.getVoiceCallState().isMuted && callState.isMuted
    }

    /**
     * Delegates every TelephonySnapshot member to the fresh dimensions, but overrides the coverage
     * flag, both cell environments and the trigger.
     */
    class TriggerCellContext(trigger: SdkEventType, cellEnvironment: CellSnapshot2?, private val dimensions: TelephonySnapshot): CellEnvironment, TelephonySnapshot by dimensions {


        override val isLatestCoverageOnCell: Boolean = isCoverageOn(dimensions)
        /**
         * Takes the fresh cell environment when isLatestCoverageOnCell is true, otherwise keeps
         * the one passed in from the stored snapshot.
         */
        override val cellEnvironment: CellSnapshot2? = if(isLatestCoverageOnCell) dimensions.cellEnvironment else cellEnvironment
        /**
         * Holds the fresh environment only when data or voice coverage is COVERAGE_LIMITED, and
         * null otherwise.
         */
        override val limitedCellEnvironment: CellSnapshot2? = if(isLimitedCoverage(dimensions)) dimensions.cellEnvironment else null
        override val trigger: SdkEventType = trigger

        private fun isLimitedCoverage(snapshot: TelephonySnapshot): Boolean {
            return snapshot.serviceState.dataCoverage.coverage == CoverageStatus.COVERAGE_LIMITED ||
                    snapshot.serviceState.voiceCoverage.coverage == CoverageStatus.COVERAGE_LIMITED
        }

        /**
         * Needs a primary cell plus COVERAGE_ON on data or voice. A primary cell with only limited
         * coverage counts as off, which keeps the older environment.
         */
        private fun isCoverageOn(snapshot: TelephonySnapshot): Boolean {
            return snapshot.cellEnvironment?.getPrimaryCell() != null &&
                    (snapshot.serviceState.dataCoverage.coverage == CoverageStatus.COVERAGE_ON ||
                            snapshot.serviceState.voiceCoverage.coverage == CoverageStatus.COVERAGE_ON)
        }
    }

}
