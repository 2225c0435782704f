package com.zalrobex.sdk.stats.repository.database.serializer

import G5.h_2
import G5.i_2
import G5.j_2
import G5.m_2
import G5.p_2
import G5.q_2

import com.zalrobex.sdk.stats.domain.model.DataConsumption

import java.lang.reflect.Type

/**
 * Writes a consumption as an object. Only the bytes key is read back, so the consumption text is a
 * readable copy that deserialize ignores.
 */
class ConsumptionSerializer: q_2<DataConsumption>, i_2<DataConsumption> {

    private companion object {
        const val BYTES = "bytes"
        const val CONSUMPTION = "consumption"
    }

    override fun deserialize(json: j_2?, type: Type?, context: h_2?): DataConsumption? {
        return when (json) {
            null -> null
            else -> {
                // A non-object element fails this cast instead of giving null.
                DataConsumption.get((json as m_2).F(BYTES).s())
            }
        }
    }

    override fun serialize(consumption: DataConsumption?, type: Type?, context: p_2?): j_2? {
        return when (consumption) {
            null -> null
            else -> {
                m_2().apply {
                    B(BYTES, consumption.bytes)
                    D(CONSUMPTION, consumption.toDecimalString())
                }
            }
        }
    }
}
