/*
 * Converts GSM signal readings to and from Gson JSON trees, with Int.MAX_VALUE meaning a reading
 * is absent. serialize leaves such readings out, and deserialize wraps the object in an
 * implementation whose properties fill missing keys with defaults.
 */
package com.zalrobex.sdk.stats.domain.cell.signal.serializer

import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellGsmSignalStatSerializer: JsonSerializer<CellGsmSignalStat>, JsonDeserializer<CellGsmSignalStat> {

    /**
     * For example, dbm -75, bitErrorRate 99 and the rest at Int.MAX_VALUE give
     * {"dbm":-75,"bitErrorRate":99}. The 99 is written because only Int.MAX_VALUE is filtered out.
     */
    override fun serialize(src: CellGsmSignalStat?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null
        return JsonObject().apply {
            if(src.dbm != Int.MAX_VALUE)
                addProperty(Field.DBM, src.dbm)

            if(src.asuLevel != Int.MAX_VALUE)
                addProperty(Field.ASU_LEVEL, src.asuLevel)

            if(src.level != Int.MAX_VALUE)
                addProperty(Field.LEVEL, src.level)

            if(src.signalStrength != Int.MAX_VALUE)
                addProperty(Field.SIGNAL_STRENGTH, src.signalStrength)

            if(src.bitErrorRate != Int.MAX_VALUE)
                addProperty(Field.BIT_ERROR_RATE, src.bitErrorRate)

            if(src.timingAdvance != Int.MAX_VALUE)
                addProperty(Field.TIMING_ADVANCE, src.timingAdvance)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellGsmSignalStat? {
        // A null element gives null, and a non-object element makes the cast throw
        // ClassCastException.
        return if (json == null) null else DeserializedGsmSignalStrength(json as JsonObject)
    }

    object Field {
        const val DBM = "dbm"
        const val ASU_LEVEL = "asuLevel"
        const val LEVEL = "level"
        const val SIGNAL_STRENGTH = "signalStrength"
        const val BIT_ERROR_RATE = "bitErrorRate"
        const val TIMING_ADVANCE = "timingAdvance"
    }

    /**
     * Copies each value at construction, and a present but non-numeric value makes asInt throw.
     * Missing bitErrorRate, signalStrength and asuLevel become 99, level becomes 0, and dbm and
     * timingAdvance become Int.MAX_VALUE. So output written without asuLevel reads back as 99
     * rather than Int.MAX_VALUE.
     */
    class DeserializedGsmSignalStrength(jsonObject: JsonObject) : CellGsmSignalStat {
        override val bitErrorRate: Int = if (jsonObject.has(Field.BIT_ERROR_RATE)) jsonObject.get(Field.BIT_ERROR_RATE).asInt else 99
        override val timingAdvance: Int = if (jsonObject.has(Field.TIMING_ADVANCE)) jsonObject.get(Field.TIMING_ADVANCE).asInt else Int.MAX_VALUE
        override val signalStrength: Int = if (jsonObject.has(Field.SIGNAL_STRENGTH)) jsonObject.get(Field.SIGNAL_STRENGTH).asInt else 99
        override val dbm: Int = if (jsonObject.has(Field.DBM)) jsonObject.get(Field.DBM).asInt else Int.MAX_VALUE
        override val asuLevel: Int = if (jsonObject.has(Field.ASU_LEVEL)) jsonObject.get(Field.ASU_LEVEL).asInt else 99
        override val level: Int = if (jsonObject.has(Field.LEVEL)) jsonObject.get(Field.LEVEL).asInt else 0
    }
}
