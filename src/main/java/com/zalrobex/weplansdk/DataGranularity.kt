/*
 * Defines a time granularity that is also a data policy and rounds a date down to the start of its
 * period within the day. HourlyGranularity is a fixed 60-minute, always-active, unrestricted
 * instance. The companion parses a serialized granularity through a lazily created JSON converter.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import kotlin.math.max

interface DataGranularity : DataPolicy {

    val granularityInMinutes: Int

    fun roundToGranularity(originalDateTime: WeplanDate): WeplanDate {
        val startOfDay = originalDateTime.withTimeAtStartOfDay()
        val deltaTime = WeplanDateUtils.minutesBetween(startOfDay, originalDateTime)
        // Values below 1 are clamped to 1 so the division never divides by zero. Example: with 60
        // minutes, 14:37 is 877 minutes after midnight, and 60 * (877 / 60) = 840 gives 14:00.
        val silenceMinutes = max(1, granularityInMinutes)
        val deltaAdjusted = silenceMinutes * (deltaTime / silenceMinutes) // Whole periods since midnight, rounded down to the start of the current one
        return WeplanDate(startOfDay).plusMinutes(deltaAdjusted)
    }

    object HourlyGranularity : DataGranularity {

        override val granularityInMinutes: Int
            get() = 60

        override fun isActive(): Boolean = true

        override fun isRestricted(): Boolean = false
    }

    companion object GranularityFactory {

        private val parserLazy: Lazy<JsonConverter<DataGranularity>> = lazy {
            SerializerFactory.createSerializer(DataGranularity::class.java)
        }

        private fun getParser(): JsonConverter<DataGranularity> {
            return parserLazy.value
        }

        fun parse(serialized: String?): DataGranularity? {
            // A null input returns null without creating the converter.
            return if (serialized == null) {
                null
            } else {
                getParser().parseObject(serialized)
            }
        }
    }
}
