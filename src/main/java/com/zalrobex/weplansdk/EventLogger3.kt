/*
 * Defines a listener for SDK diagnostic callbacks in which every method has an empty default body,
 * so an implementer overrides only the callbacks it needs. The nested defaults object repeats each
 * default as a static method that takes the logger as a leading argument, for callers that cannot
 * reach Kotlin interface defaults.
 */
package com.zalrobex.weplansdk

import android.content.Context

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
     * The class defaults to the event's runtime class, so a caller passes it only to log the event
     * under a supertype or another class.
     */
    fun logEvent(type: DataEventType, detector: String, event: Any, clazz: Class<*> = event.javaClass) {}
    fun onMobilityInterval(mobilityInterval: PeriodInfo) {}
    fun onSensorWindow(
        sensorListWindow: ActivityRecognitionSnapshot,
        mobilityHintPrediction: SessionProvider
    ) {}

    fun onSnapshotReport(origin: String, sdkSnapshotReport: String) {}

    /**
     * Static forms of the default bodies above, for Java implementers that forward to them (the
     * logger comes first, as in AnalyticsLogger). They run the defaults on a plain EventLogger3,
     * since calling the logger's own override would come back here.
     */
    object EventLoggerDefaults {
        /**
         * One implementation with no overrides, built once with the object; calls on it always
         * land in the empty interface bodies.
         */
        private val defaults = object : EventLogger3 {}

        @JvmStatic
        fun initCallback(logger: EventLogger3, callback: () -> Unit) = defaults.initCallback(callback)

        @JvmStatic
        fun onTag(logger: EventLogger3, tag: String, delay: Int) = defaults.onTag(tag, delay)

        @JvmStatic
        fun configure(
            logger: EventLogger3,
            alarmType: AlarmType?,
            traffic: Boolean,
            location: Boolean,
            activationObject: Boolean
        ) = defaults.configure(alarmType, traffic, location, activationObject)

        @JvmStatic
        fun attachContext(logger: EventLogger3, context: Context) = defaults.attachContext(context)

        /**
         * Unlike the interface method, clazz has no default here, so callers must always pass it.
         */
        @JvmStatic
        fun logEvent(logger: EventLogger3, type: DataEventType, detector: String, event: Any, clazz: Class<*>) =
            defaults.logEvent(type, detector, event, clazz)

        @JvmStatic
        fun onMobilityInterval(logger: EventLogger3, mobilityInterval: PeriodInfo) =
            defaults.onMobilityInterval(mobilityInterval)

        @JvmStatic
        fun onSensorWindow(
            logger: EventLogger3,
            sensorListWindow: ActivityRecognitionSnapshot,
            mobilityHintPrediction: SessionProvider
        ) = defaults.onSensorWindow(sensorListWindow, mobilityHintPrediction)

        @JvmStatic
        fun onSnapshotReport(logger: EventLogger3, origin: String, sdkSnapshotReport: String) =
            defaults.onSnapshotReport(origin, sdkSnapshotReport)
    }

}
