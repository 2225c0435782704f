/*
 * Converts LTE signal readings, including rsrp, rsrq, rssnr, cqi and timing advance, to and from
 * Gson JSON trees, with Int.MAX_VALUE marking a reading that has no value. serialize omits such
 * readings. deserialize wraps the object in an implementation that reads each key once and
 * substitutes a default for any key that is missing.
 */
package com.zalrobex.sdk.stats.domain.cell.signal.serializer

import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellLteSignalStatSerializer: JsonSerializer<CellLteSignalStat>, JsonDeserializer<CellLteSignalStat> {

    /**
     * The checks run in the same order as the properties are added, and JsonObject keeps insertion
     * order, so this fixes the key order of the output. For example, rsrp -100, rsrq -12 and the
     * rest at Int.MAX_VALUE give {"rsrp":-100,"rsrq":-12}.
     */
    override fun serialize(src: CellLteSignalStat?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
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

            if(src.rsrp != Int.MAX_VALUE)
                addProperty(Field.RSRP, src.rsrp)

            if(src.rsrq != Int.MAX_VALUE)
                addProperty(Field.RSRQ, src.rsrq)

            if(src.rssnr != Int.MAX_VALUE)
                addProperty(Field.RSSNR, src.rssnr)

            if(src.cqi != Int.MAX_VALUE)
                addProperty(Field.CQI, src.cqi)

            if(src.timingAdvance != Int.MAX_VALUE)
                addProperty(Field.TIMING_ADVANCE, src.timingAdvance)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellLteSignalStat? {
        // A null element yields null, and any non-object element throws ClassCastException at the
        // cast.
        return if(json == null) null else DeserializedLteSignalStrength(json as JsonObject)
    }


    /**
     * Keys shared by serialize and the deserialized view; renaming one changes both the output and
     * what can be read back.
     */
    object Field {
        const val DBM = "dbm"
        const val ASU_LEVEL = "asuLevel"
        const val LEVEL = "level"
        const val SIGNAL_STRENGTH = "signalStrength"
        const val RSRP = "rsrp"
        const val RSRQ = "rsrq"
        const val RSSNR = "rssnr"
        const val CQI = "cqi"
        const val TIMING_ADVANCE = "timingAdvance"
    }

    /**
     * Evaluates each property once, in declaration order, and a non-numeric value at a present key
     * makes asInt throw. Absent keys give Int.MAX_VALUE, except asuLevel, which gives 99, and
     * level, which gives 0. So {} reads back with level 0 and asuLevel 99.
     */
    class DeserializedLteSignalStrength(jsonObject: JsonObject) : CellLteSignalStat {
        override val timingAdvance: Int = if (jsonObject.has(Field.TIMING_ADVANCE)) jsonObject.get(Field.TIMING_ADVANCE).asInt else Int.MAX_VALUE
        override val signalStrength: Int = if (jsonObject.has(Field.SIGNAL_STRENGTH)) jsonObject.get(Field.SIGNAL_STRENGTH).asInt else Int.MAX_VALUE
        override val rsrp: Int = if (jsonObject.has(Field.RSRP)) jsonObject.get(Field.RSRP).asInt else Int.MAX_VALUE
        override val rsrq: Int = if (jsonObject.has(Field.RSRQ)) jsonObject.get(Field.RSRQ).asInt else Int.MAX_VALUE
        override val rssnr: Int = if (jsonObject.has(Field.RSSNR)) jsonObject.get(Field.RSSNR).asInt else Int.MAX_VALUE
        override val cqi: Int = if (jsonObject.has(Field.CQI)) jsonObject.get(Field.CQI).asInt else Int.MAX_VALUE
        override val dbm: Int = if (jsonObject.has(Field.DBM)) jsonObject.get(Field.DBM).asInt else Int.MAX_VALUE
        override val asuLevel: Int = if (jsonObject.has(Field.ASU_LEVEL)) jsonObject.get(Field.ASU_LEVEL).asInt else 99
        override val level: Int = if (jsonObject.has(Field.LEVEL)) jsonObject.get(Field.LEVEL).asInt else 0
    }

}
