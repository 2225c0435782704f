/*
 * Classifies a window of sensor readings into an activity. Implementors supply only the
 * thresholds, the readings grouped by sensor, and a start date. The activity property calls
 * classify, which turns each linear-acceleration reading into a vector magnitude and takes the
 * 95th percentile. It then compares that value against the thresholds in a fixed order.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import kotlin.math.sqrt
import org.nield.kotlinstatistics.percentile

interface ActivityRecognitionSnapshot {
    val activity: ActivityType
        get() = with(ActivityRecognitionHelper) { classify() }
    val thresholds: SensorSettings
    val events: Map<SensorType, List<SensorReading>>
    val startDate: WeplanDate

    object ActivityRecognitionHelper {
        fun ActivityRecognitionSnapshot.classify(): ActivityType {
            // If there is no linear-acceleration entry in events, the whole chain yields null and
            // the result is Unknown.
            return events[SensorType.LINEAR_ACCELERATION]?.map {
                it.getMagnitude()
            }?.let { values ->
                // 95th percentile of the acceleration magnitudes
                val percentile = values.percentile(95.0)
                // Branches are tested top to bottom, so the first match wins. With min ratio 0.2,
                // threshold 0.5 and max acceleration 2.0, a percentile of 1.0 passes neither of
                // the first two tests and is not above 2.0, so it becomes InVehicleOrNot.
                when {
                    percentile <= thresholds.getMinRatio() -> ActivityType.Still
                    percentile <= thresholds.getThreshold() -> ActivityType.StillOrMaybeInVehicle
                    percentile > thresholds.getMaxAcceleration() -> ActivityType.Walking
                    else -> ActivityType.InVehicleOrNot
                }
            } ?: ActivityType.Unknown
        }

        /**
         * Euclidean norm over all components, so a reading of (3, 4, 0) gives 5.
         */
        private fun SensorReading.getMagnitude(): Float {
            var sum = 0.0f
            for (value in values) {
                sum += value * value
            }
            return sqrt(sum)
        }
    }
}
