/*
 * Converts NR signal readings to and from Gson JSON trees. serialize writes all nine readings with
 * no filtering, and deserialize restores any missing key as Int.MAX_VALUE. As a result, output
 * from serialize reads back with the same values.
 */
package com.zalrobex.sdk.stats.domain.cell.signal.serializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellNrSignalStatSerializer: JsonSerializer<CellNrSignalStat>, JsonDeserializer<CellNrSignalStat> {

    /**
     * An unset reading is written as 2147483647. For example, ssRsrp at Int.MAX_VALUE yields
     * "ssRsrp":2147483647 instead of an omitted key.
     */
    override fun serialize(src: CellNrSignalStat?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null

        return JsonObject().apply {
            addProperty(Field.DBM, src.dbm)
            addProperty(Field.ASU_LEVEL, src.asuLevel)
            addProperty(Field.LEVEL, src.level)
            addProperty(Field.CSI_RSRP, src.csiRsrp)
            addProperty(Field.CSI_RSRQ, src.csiRsrq)
            addProperty(Field.CSI_SINR, src.csiSinr)
            addProperty(Field.SS_RSRP, src.ssRsrp)
            addProperty(Field.SS_RSRQ, src.ssRsrq)
            addProperty(Field.SS_SINR, src.ssSinr)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellNrSignalStat? {
        // A null element yields null, and a non-object element throws ClassCastException at the
        // cast.
        return if(json == null) null else DeserializedCellNrSignalStat(json as JsonObject)
    }

    object Field {
        const val DBM = "dbm"
        const val ASU_LEVEL = "asuLevel"
        const val LEVEL = "level"
        const val CSI_RSRP = "csiRsrp"
        const val CSI_RSRQ = "csiRsrq"
        const val CSI_SINR = "csiSinr"
        const val SS_RSRP = "ssRsrp"
        const val SS_RSRQ = "ssRsrq"
        const val SS_SINR = "ssSinr"
    }

    /**
     * json[key] is JsonObject.get, which returns null for an absent key, so the Elvis operator
     * supplies Int.MAX_VALUE. A key holding JSON null or a non-numeric value makes asInt throw
     * instead. Each value is read once, at construction.
     */
    class DeserializedCellNrSignalStat(json: JsonObject): CellNrSignalStat {
        override val csiRsrp: Int = json[Field.CSI_RSRP]?.asInt ?: Int.MAX_VALUE

        override val csiRsrq: Int = json[Field.CSI_RSRQ]?.asInt ?: Int.MAX_VALUE

        override val csiSinr: Int = json[Field.CSI_SINR]?.asInt ?: Int.MAX_VALUE

        override val ssRsrp: Int = json[Field.SS_RSRP]?.asInt ?: Int.MAX_VALUE

        override val ssRsrq: Int = json[Field.SS_RSRQ]?.asInt ?: Int.MAX_VALUE

        override val ssSinr: Int = json[Field.SS_SINR]?.asInt ?: Int.MAX_VALUE
        override val dbm: Int = json[Field.DBM]?.asInt ?: Int.MAX_VALUE
        override val asuLevel: Int = json[Field.ASU_LEVEL]?.asInt ?: Int.MAX_VALUE
        override val level: Int = json[Field.LEVEL]?.asInt ?: Int.MAX_VALUE
    }

}
