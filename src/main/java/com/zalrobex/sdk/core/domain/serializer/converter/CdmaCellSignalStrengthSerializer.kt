/*
 * Converts CDMA signal readings (CdmaSignal) to and from JSON. Serialization starts from the
 * object that CellSignalStrengthSerializer builds. It then adds the seven CDMA and EVDO values,
 * each only when it is not Int.MAX_VALUE. JsonCdmaCellSignalStrength reads the shared keys from
 * CellSignalStrengthSerializer.SignalKeys and the CDMA keys when it is built, with a per-field
 * default for any absent key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CdmaSignal
import com.zalrobex.weplansdk.CellType
import java.lang.reflect.Type

class CdmaCellSignalStrengthSerializer :
    ItemSerializer<CdmaSignal> {

    override fun serialize(
        src: CdmaSignal,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val json: JsonObject =
            CellSignalStrengthSerializer().toJson(src, typeOfSrc, context) as JsonObject
        // For example, a cdmaDbm of -85 is written as "cdmadbm": -85. Int.MAX_VALUE leaves the key
        // out, and the reader restores Int.MAX_VALUE from the missing key.
        if (src.cdmaDbm != Int.MAX_VALUE) {
            json.addProperty(sigCdmaDbm, src.cdmaDbm)
        }
        if (src.cdmaEcio != Int.MAX_VALUE) {
            json.addProperty(sigCdmaEcio, src.cdmaEcio)
        }
        if (src.cdmaLevel != Int.MAX_VALUE) {
            json.addProperty(sigCdmaLevel, src.cdmaLevel)
        }
        if (src.evdoDbm != Int.MAX_VALUE) {
            json.addProperty(sigEvdoDbm, src.evdoDbm)
        }
        if (src.evdoEcio != Int.MAX_VALUE) {
            json.addProperty(sigEvdoEcio, src.evdoEcio)
        }
        if (src.evdoLevel != Int.MAX_VALUE) {
            json.addProperty(sigEvdoLevel, src.evdoLevel)
        }
        if (src.evdoSnr != Int.MAX_VALUE) {
            json.addProperty(sigEvdoSnr, src.evdoSnr)
        }
        return json
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CdmaSignal {
        // The element must be a JsonObject, otherwise the cast throws ClassCastException.
        return JsonCdmaCellSignalStrength(json as JsonObject)
    }

    class JsonCdmaCellSignalStrength(jsonObject: JsonObject) :
        CdmaSignal {
        override val source: CellType =
            jsonObject.get(sigSource)?.asInt?.let { CellType.fromCode(it) } ?: CellType.Unknown
        override val cdmaDbm: Int =
            if (jsonObject.has(sigCdmaDbm)) jsonObject.get(
                sigCdmaDbm
            ).asInt else Integer.MAX_VALUE
        override val cdmaEcio: Int =
            if (jsonObject.has(sigCdmaEcio)) jsonObject.get(
                sigCdmaEcio
            ).asInt else Integer.MAX_VALUE
        override val cdmaLevel: Int =
            if (jsonObject.has(sigCdmaLevel)) jsonObject.get(
                sigCdmaLevel
            ).asInt else Integer.MAX_VALUE
        override val evdoDbm: Int =
            if (jsonObject.has(sigEvdoDbm)) jsonObject.get(
                sigEvdoDbm
            ).asInt else Integer.MAX_VALUE
        override val evdoEcio: Int =
            if (jsonObject.has(sigEvdoEcio)) jsonObject.get(
                sigEvdoEcio
            ).asInt else Integer.MAX_VALUE
        /**
         * A missing evdoLevel key gives 0 rather than Int.MAX_VALUE.
         */
        override val evdoLevel: Int =
            if (jsonObject.has(sigEvdoLevel)) jsonObject.get(
                sigEvdoLevel
            ).asInt else 0
        override val evdoSnr: Int =
            if (jsonObject.has(sigEvdoSnr)) jsonObject.get(
                sigEvdoSnr
            ).asInt else Integer.MAX_VALUE
        /**
         * A missing dbm gives Int.MAX_VALUE, a missing asuLevel gives 99 and a missing level gives
         * 0.
         */
        override val dbm: Int =
            if (jsonObject.has(
                    CellSignalStrengthSerializer.SignalKeys.dbmKey
                )
            ) jsonObject.get(
                CellSignalStrengthSerializer.SignalKeys.dbmKey
            ).asInt else Integer.MAX_VALUE
        override val asuLevel: Int =
            if (jsonObject.has(
                    CellSignalStrengthSerializer.SignalKeys.asuLevelKey
                )
            ) jsonObject.get(
                CellSignalStrengthSerializer.SignalKeys.asuLevelKey
            ).asInt else 99

        override val level: Int =
            if (jsonObject.has(
                    CellSignalStrengthSerializer.SignalKeys.levelKey
                )
            ) jsonObject.get(
                CellSignalStrengthSerializer.SignalKeys.levelKey
            ).asInt else 0
    }

    companion object {
        private const val sigSource = "source"
        /**
         * These strings are the stored format: renaming one, including the lower-case "cdmadbm",
         * makes earlier JSON fall back to that field's default.
         */
        private const val sigCdmaDbm = "cdmadbm"
        private const val sigCdmaEcio = "cdmaEcio"
        private const val sigCdmaLevel = "cdmaLevel"
        private const val sigEvdoDbm = "evdoDbm"
        private const val sigEvdoEcio = "evdoEcio"
        private const val sigEvdoLevel = "evdoLevel"
        private const val sigEvdoSnr = "evdoSnr"
    }
}
