/*
 * Converts WCDMA signal readings to and from Gson JSON trees, with Int.MAX_VALUE marking an absent
 * reading. serialize skips such readings, and deserialize turns each missing key back into
 * Int.MAX_VALUE. So for every reading the two directions agree: a skipped value reads back as
 * Int.MAX_VALUE.
 */
package com.zalrobex.sdk.stats.domain.cell.signal.serializer

import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellWcdmaSignalStatSerializer: JsonSerializer<CellWcdmaSignalStat>, JsonDeserializer<CellWcdmaSignalStat> {

    /**
     * For example, rscp -95, ecNo -8 and the rest at Int.MAX_VALUE give {"rscp":-95,"ecno":-8}.
     * The key for ecNo is the lowercase "ecno".
     */
    override fun serialize(src: CellWcdmaSignalStat?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null

        return JsonObject().apply {

            if(src.dbm != Int.MAX_VALUE)
                addProperty(Field.DBM, src.dbm)

            if(src.asuLevel != Int.MAX_VALUE)
                addProperty(Field.ASU_LEVEL, src.asuLevel)

            if(src.level != Int.MAX_VALUE)
                addProperty(Field.LEVEL, src.level)

            if(src.bitErrorRate != Int.MAX_VALUE)
                addProperty(Field.BIT_ERROR_RATE, src.bitErrorRate)

            if(src.rssi != Int.MAX_VALUE)
                addProperty(Field.RSSI, src.rssi)

            if(src.rscp != Int.MAX_VALUE)
                addProperty(Field.RSCP, src.rscp)

            if(src.ecNo != Int.MAX_VALUE)
                addProperty(Field.ECNO, src.ecNo)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellWcdmaSignalStat? {
        // A null element gives null, and a non-object element makes the cast throw
        // ClassCastException.
        return if(json == null) null else DeserializedWcdmaCellSignalStrength(json as JsonObject)
    }

    /**
     * Key names shared by both directions; renaming one changes the JSON written and stops older
     * output from being read into that property.
     */
    object Field {
        const val DBM = "dbm"
        const val ASU_LEVEL = "asuLevel"
        const val LEVEL = "level"
        const val BIT_ERROR_RATE = "bitErrorRate"
        const val RSSI = "rssi"
        const val RSCP = "rscp"
        const val ECNO = "ecno"
    }

    /**
     * Values are read once at construction. A present key with a non-numeric value makes asInt
     * throw, and an absent key gives Int.MAX_VALUE for all seven readings.
     */
    class DeserializedWcdmaCellSignalStrength(jsonObject: JsonObject) : CellWcdmaSignalStat {
        override val dbm: Int = if (jsonObject.has(Field.DBM)) jsonObject.get(Field.DBM).asInt else Int.MAX_VALUE
        override val asuLevel: Int = if (jsonObject.has(Field.ASU_LEVEL)) jsonObject.get(Field.ASU_LEVEL).asInt else Int.MAX_VALUE
        override val level: Int = if (jsonObject.has(Field.LEVEL)) jsonObject.get(Field.LEVEL).asInt else Int.MAX_VALUE
        override val bitErrorRate: Int = if (jsonObject.has(Field.BIT_ERROR_RATE)) jsonObject.get(Field.BIT_ERROR_RATE).asInt else Int.MAX_VALUE
        override val rssi: Int = if (jsonObject.has(Field.RSSI)) jsonObject.get(Field.RSSI).asInt else Int.MAX_VALUE
        override val rscp: Int = if (jsonObject.has(Field.RSCP)) jsonObject.get(Field.RSCP).asInt else Int.MAX_VALUE
        override val ecNo: Int = if (jsonObject.has(Field.ECNO)) jsonObject.get(Field.ECNO).asInt else Int.MAX_VALUE
    }
}
