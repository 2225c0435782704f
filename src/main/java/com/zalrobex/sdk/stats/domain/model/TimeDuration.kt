package com.zalrobex.sdk.stats.domain.model

/**
 * A length of time in milliseconds; toComplexReadableTime writes it as days, hours, minutes and
 * seconds, leaving out the leading parts that are zero.
 */
class TimeDuration private constructor(val millis: Long) {

    fun toComplexReadableTime(): String {
        val totalSeconds = millis / 1000
        val days = totalSeconds / 86400
        val hours = (totalSeconds % 86400) / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return when {
            days > 0 -> "${days}d ${hours}h ${minutes}m ${seconds}s"
            hours > 0 -> "${hours}h ${minutes}m ${seconds}s"
            minutes > 0 -> "${minutes}m ${seconds}s"
            else -> "${seconds}s"
        }
    }

    override fun toString(): String = toComplexReadableTime()

    companion object {
        fun get(millis: Long): TimeDuration = TimeDuration(millis)
    }
}
