package com.zalrobex.sdk.stats.repository.database.serializer

import G5.h_2
import G5.i_2
import G5.j_2
import G5.m_2
import G5.p_2
import G5.q_2

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

import java.lang.reflect.Type

/**
 * Only millis is read back. The formatted date is written for readability and ignored when
 * deserializing.
 */
internal class WeplanDateSerializer: q_2<WeplanDate>, i_2<WeplanDate> {

    override fun deserialize(json: j_2?, type: Type?, context: h_2?): WeplanDate? {
        return if (json != null) {
            // The date is rebuilt from millis alone. A non-object element fails this cast.
            WeplanDate((json as m_2).F(MILLIS).s())
        } else null
    }

    override fun serialize(
        date: WeplanDate?,
        type: Type?,
        context: p_2?
    ): j_2? {
        return when (date) {
            null -> null
            else -> {
                m_2().apply {
                    B(MILLIS, date.millis)
                    D(DATE, WeplanDateUtils.formatDateTime(date.toLocalDate()))
                }
            }
        }
    }

    private companion object {
        const val MILLIS = "millis"
        const val DATE = "date"
    }

}
