/*
 * Pairs each configuration key with a callback that receives that key's value as an untyped Any?,
 * so listeners for different settings can be held under one sealed type and looked up by their
 * SdkConfigKey.
 */
package com.zalrobex.weplansdk

sealed class CallbackConfig(
    val type: SdkConfigKey,
    val callback: (Any?) -> Unit
) {
    class SdkAlarmConfig(callback: (Any?) -> Unit): CallbackConfig(SdkConfigKey.SDK_ALARM, callback)
    class SdkEntryConfig(callback: (Any?) -> Unit): CallbackConfig(SdkConfigKey.SDK_ENTRY, callback)
    /**
     * The key comes from the event metadata combined with the KpiGen type, and the wrapper casts
     * the value to DataPolicy, so a value of another type throws ClassCastException when the
     * callback runs.
     */
    class KpiGenConfig(kpiMetadata: Event, callback: (DataPolicy) -> Unit):
        CallbackConfig(
            SdkConfigKey.fromKpiMetadata(kpiMetadata, SdkEventType2.KpiGen),
            { callback(it as DataPolicy) }
        )
    /**
     * Same as KpiGenConfig, but the key uses the KpiSync type and the value is cast to SyncPolicy.
     */
    class KpiSyncConfig(kpiMetadata: Event, callback: (SyncPolicy) -> Unit):
        CallbackConfig(
            SdkConfigKey.fromKpiMetadata(kpiMetadata, SdkEventType2.KpiSync),
            { callback(it as SyncPolicy) }
        )
    class SdkMobilityIntervalConfig(callback: (Any?) -> Unit): CallbackConfig(SdkConfigKey.SDK_MOBILITY_INTERVAL, callback)
    class OptInConfig(callback: (Any?) -> Unit): CallbackConfig(SdkConfigKey.OPT_IN, callback)
    class SdkProfileLocationConfig(callback: (Any?) -> Unit): CallbackConfig(SdkConfigKey.SDK_PROFILE_LOCATION, callback)
    class SdkMobilitySensorConfig(callback: (Any?) -> Unit): CallbackConfig(SdkConfigKey.SDK_MOBILITY_SENSOR, callback)
    class SdkTriggerConfig(callback: (Any?) -> Unit): CallbackConfig(SdkConfigKey.SDK_TRIGGER, callback)
}
