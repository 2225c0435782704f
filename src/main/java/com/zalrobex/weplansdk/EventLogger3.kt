package com.zalrobex.weplansdk

import android.content.Context

/**
 * Every method has an empty default body, so an implementation overrides only the callbacks it
 * needs.
 */
interface EventLogger3 {

    fun initCallback(callback: () -> Unit) {}
    fun onTag(tag: String, delay: Int) {}

    fun configure(
        alarmType: AlarmType?,
        traffic: Boolean,
        location: Boolean,
        activationObject: Boolean
    ) {}

    fun attachContext(context: Context) {}
    /**
     * clazz defaults to the runtime class of event.
     */
    fun logEvent(type: DataEventType, detector: String, event: Any, clazz: Class<*> = event.javaClass) {}
    fun onMobilityInterval(mobilityInterval: PeriodInfo) {}
    fun onSensorWindow(
        sensorListWindow: ActivityRecognitionSnapshot,
        mobilityHintPrediction: SessionProvider
    ) {}

    fun onSnapshotReport(origin: String, sdkSnapshotReport: String) {}

}
