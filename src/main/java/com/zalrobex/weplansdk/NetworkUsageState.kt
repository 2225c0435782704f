package com.zalrobex.weplansdk

/**
 * The snapshot the usage updater keeps between triggers (NetworkSnapshot): the trigger's cell
 * environment and telephony state, the traffic counters read at that moment and the call state.
 * (NetworkSnapshot.kt holds a parcel of a SIM's network data, named NetworkSnapshotParcel.)
 */
interface NetworkSnapshot : CellEnvironment, TrafficCounters {

    val locationProcessStatus: VoiceCallState

    fun getVoiceCallState(): VoiceCallState = locationProcessStatus

    /**
     * True for the placeholder held before the first trigger.
     */
    fun isEmpty(): Boolean = false

    // The first trigger has no earlier snapshot to take usage from
    fun isInitialSnapshot(): Boolean = isEmpty()

    object Empty : NetworkSnapshot, TriggerSnapshot by TriggerSnapshot.UnknownTriggerSnapshot {
        override val limitedCellEnvironment: CellSnapshot2? = null
        override val isLatestCoverageOnCell: Boolean = false
        override val bytesIn: Long = 0L
        override val bytesOut: Long = 0L
        override val locationProcessStatus: VoiceCallState = VoiceCallState.EmptyVoiceCallState.INSTANCE
        override fun isEmpty(): Boolean = true
    }
}
