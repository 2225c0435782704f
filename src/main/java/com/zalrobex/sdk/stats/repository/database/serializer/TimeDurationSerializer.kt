package com.zalrobex.sdk.stats.repository.database.serializer

import G5.h_2
import G5.i_2
import G5.j_2
import G5.m_2
import G5.p_2
import G5.q_2

import com.zalrobex.sdk.stats.domain.model.TimeDuration

import java.lang.reflect.Type

/**
 * Only millis is read back. The duration text is a readable copy that deserialize ignores.
 */
internal class TimeDurationSerializer: q_2<TimeDuration>, i_2<TimeDuration> {

    override fun deserialize(json: j_2?, type: Type?, context: h_2?): TimeDuration? {
        return when (json) {
            null -> null
            else -> {
                // A non-object element fails this cast instead of giving null.
                TimeDuration.get((json as m_2).F(MILLIS).s())
            }
        }
    }

    override fun serialize(duration: TimeDuration?, type: Type?, context: p_2?): j_2? {
        return when (duration) {
            null -> null
            else -> {
                m_2().apply {
                    B(MILLIS, duration.millis)
                    D(DURATION, duration.toComplexReadableTime())
                }
            }
        }
    }

    private companion object {
        const val MILLIS = "millis"
        const val DURATION = "duration"
    }
}
