/*
 * Describes a signal level within a min to max range, with a percentage derived from them.
 */
package com.zalrobex.weplansdk

interface SignalQuality {
    val level: Int
    val max: Int
    val min: Int
    val unknownLevel: Int

    fun getNullableLevel(): Int?

    fun getPercentage(): Double {
        // The range is clamped to at least 1 to avoid dividing by zero: min -120, max -40, level
        // -80 gives 40/80*100 = 50.
        val range = Math.max(max.toDouble() - min.toDouble(), 1.0)
        return (level - min.toDouble()) / range * 100
    }

    object EmptySignalQuality : SignalQuality {
        override val min: Int = 0
        override val max: Int = 0
        override val level: Int = 0
        override val unknownLevel: Int = -1

        override fun getNullableLevel(): Int? {
            return null
        }
    }
}
