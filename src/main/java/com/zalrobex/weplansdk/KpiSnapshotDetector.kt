package com.zalrobex.weplansdk

/**
 * A KPI detector of one subscription: it is fed the SDK's events, builds its snapshots and hands
 * each one, tagged with the trigger that caused it, to its listeners.
 */
interface KpiSnapshotDetector {
    var trigger: SdkEventType

    fun addListener(listener: Listener)

    fun onEvent(event: Any?)

    interface Listener {
        fun onEventChanged(snapshot: TriggerSnapshot, sdkSubscription: SimSubscription2)
    }
}
