/*
 * Converts CDMA signal readings to and from Gson JSON trees, with Int.MAX_VALUE meaning a reading
 * has no value. serialize writes one property for each reading that is not Int.MAX_VALUE, keyed by
 * the Field constants. deserialize wraps the incoming object in an implementation that reads each
 * key once and fills any missing key with a default. Both directions share the Field keys, so
 * changing a key changes the JSON written and stops earlier output from being read into that
 * property.
 */
package com.zalrobex.sdk.stats.domain.cell.signal.serializer

import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellCdmaSignalStatSerializer: JsonSerializer<CellCdmaSignalStat>, JsonDeserializer<CellCdmaSignalStat> {

    /**
     * Yields null for a null source; otherwise the object holds only readings that are set. For
     * example, dbm = -90 with every other reading at Int.MAX_VALUE gives {"dbm":-90}, and all
     * readings at Int.MAX_VALUE give {}.
     */
    override fun serialize(src: CellCdmaSignalStat?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null
        return JsonObject().apply {
            if(src.dbm != Int.MAX_VALUE)
                addProperty(Field.DBM, src.dbm)

            if(src.asuLevel != Int.MAX_VALUE)
                addProperty(Field.ASU_LEVEL, src.asuLevel)

            if(src.level != Int.MAX_VALUE)
                addProperty(Field.LEVEL, src.level)

            if(src.cdmaDbm != Int.MAX_VALUE)
                addProperty(Field.CDMA_DBM, src.cdmaDbm)

            if(src.cdmaEcio != Int.MAX_VALUE)
                addProperty(Field.CDMA_ECIO, src.cdmaEcio)

            if(src.cdmaLevel != Int.MAX_VALUE)
                addProperty(Field.CDMA_LEVEL, src.cdmaLevel)

            if(src.evdoDbm != Int.MAX_VALUE)
                addProperty(Field.EVDO_DBM, src.evdoDbm)

            if(src.evdoEcio != Int.MAX_VALUE)
                addProperty(Field.EVDO_ECIO, src.evdoEcio)

            if(src.evdoLevel != Int.MAX_VALUE)
                addProperty(Field.EVDO_LEVEL, src.evdoLevel)

            if(src.evdoSnr != Int.MAX_VALUE)
                addProperty(Field.EVDO_SNR, src.evdoSnr)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellCdmaSignalStat? {
        // Any element other than a JsonObject makes the cast throw ClassCastException.
        return if (json == null) null else DeserializedCdmaSignalStrength(json as JsonObject)
    }

    /**
     * Property names used by both directions; CDMA_DBM is written as "cdmadbm" in the JSON.
     */
    object Field {
        const val DBM = "dbm"
        const val ASU_LEVEL = "asuLevel"
        const val LEVEL = "level"
        const val CDMA_DBM = "cdmadbm"
        const val CDMA_ECIO = "cdmaEcio"
        const val CDMA_LEVEL = "cdmaLevel"
        const val EVDO_DBM = "evdoDbm"
        const val EVDO_ECIO = "evdoEcio"
        const val EVDO_LEVEL = "evdoLevel"
        const val EVDO_SNR = "evdoSnr"
    }

    /**
     * Reads every value once at construction, so later changes to jsonObject are not seen, and a
     * present key with a non-numeric value makes asInt throw. Missing keys give Int.MAX_VALUE,
     * except evdoLevel and level, which give 0, and asuLevel, which gives 99.
     */
    class DeserializedCdmaSignalStrength(jsonObject: JsonObject) : CellCdmaSignalStat {
        override val cdmaDbm: Int = if (jsonObject.has(Field.CDMA_DBM)) jsonObject.get(Field.CDMA_DBM).asInt else Int.MAX_VALUE
        override val cdmaEcio: Int = if (jsonObject.has(Field.CDMA_ECIO)) jsonObject.get(Field.CDMA_ECIO).asInt else Int.MAX_VALUE
        override val cdmaLevel: Int = if (jsonObject.has(Field.CDMA_LEVEL)) jsonObject.get(Field.CDMA_LEVEL).asInt else Int.MAX_VALUE
        override val evdoDbm: Int = if (jsonObject.has(Field.EVDO_DBM)) jsonObject.get(Field.EVDO_DBM).asInt else Int.MAX_VALUE
        override val evdoEcio: Int = if (jsonObject.has(Field.EVDO_ECIO)) jsonObject.get(Field.EVDO_ECIO).asInt else Int.MAX_VALUE
        override val evdoLevel: Int = if (jsonObject.has(Field.EVDO_LEVEL)) jsonObject.get(Field.EVDO_LEVEL).asInt else 0
        /**
         * The literal key is the same string as Field.EVDO_SNR.
         */
        override val evdoSnr: Int = if (jsonObject.has("evdoSnr")) jsonObject.get("evdoSnr").asInt else Int.MAX_VALUE
        override val dbm: Int = if (jsonObject.has(Field.DBM)) jsonObject.get(Field.DBM).asInt else Int.MAX_VALUE
        override val asuLevel: Int = if (jsonObject.has(Field.ASU_LEVEL)) jsonObject.get(Field.ASU_LEVEL).asInt else 99
        override val level: Int = if (jsonObject.has(Field.LEVEL)) jsonObject.get(Field.LEVEL).asInt else 0
    }
}
