/*
 * Converts LTE signal readings between LteSignal2 and Gson JSON objects. Reading wraps the object
 * in LteCellSignalStrengthJson, which decodes source when it is built but looks up each
 * measurement only on first access and then caches it. Writing starts from the object that
 * CellSignalStrengthSerializer produces and adds the LTE measurements, leaving out any that equal
 * Int.MAX_VALUE.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.LteSignal2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class LteCellSignalStrengthSerializer: ItemSerializer<LteSignal2> {

    /**
     * Absent measurements default to Int.MAX_VALUE, except asuLevel, which defaults to 99, and
     * level, which defaults to 0. The wrapped JsonObject stays referenced until every lazy value
     * has been read.
     */
    class LteCellSignalStrengthJson(json: JsonObject): LteSignal2 {
        override val source: CellType = json.get("source")?.asInt?.let {
            CellType.fromCode(it)
        } ?: CellType.Unknown

        override val timingAdvance: Int by lazy {
            json.get("timingAdvance")?.asInt ?: Int.MAX_VALUE
        }

        override val signalStrength: Int by lazy {
            json.get("signalStrength")?.asInt ?: Int.MAX_VALUE
        }

        override val rsrp: Int by lazy {
            json.get("rsrp")?.asInt ?: Int.MAX_VALUE
        }

        override val rsrq: Int by lazy {
            json.get("rsrq")?.asInt ?: Int.MAX_VALUE
        }

        override val rssnr: Int by lazy {
            json.get("rssnr")?.asInt ?: Int.MAX_VALUE
        }

        override val cqi: Int by lazy {
            json.get("cqi")?.asInt ?: Int.MAX_VALUE
        }

        /**
         * The CQI table index, kept under its own key, is what LteSignal2 reads as bandwidth.
         */
        override val bandwidth: Int by lazy {
            json.get("cqiTableIndex")?.asInt ?: Int.MAX_VALUE
        }

        override val dbm: Int by lazy {
            // dbm, asuLevel and level use the key names shared with CellSignalStrengthSerializer,
            // whose output serialize extends.
            json.get(CellSignalStrengthSerializer.SignalKeys.dbmKey)?.asInt ?: Int.MAX_VALUE
        }

        override val asuLevel: Int by lazy {
            json.get(CellSignalStrengthSerializer.SignalKeys.asuLevelKey)?.asInt ?: 99
        }

        override val level: Int by lazy {
            json.get(CellSignalStrengthSerializer.SignalKeys.levelKey)?.asInt ?: 0
        }

        override val rssi: Int by lazy {
            json.get("rssi")?.asInt ?: Int.MAX_VALUE
        }
    }

    // Int.MAX_VALUE marks an unavailable value, which is left out
    private fun JsonObject.putIfValid(key: String, value: Int) {
        // For example, an rsrp of -95 is written, while an rsrp of Int.MAX_VALUE leaves the key
        // out and reads back as Int.MAX_VALUE.
        if(value != Int.MAX_VALUE) {
            addProperty(key, value)
        }
    }
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LteSignal2? {
        // A non-object element fails this cast. No measurement key is read until its property is
        // accessed.
        return LteCellSignalStrengthJson(json as JsonObject)
    }

    override fun serialize(
        src: LteSignal2,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        // The base result is cast to JsonObject so the LTE keys can be added to that same object.
        return (CellSignalStrengthSerializer()
            .toJson(src, typeOfSrc, context) as JsonObject)
            .apply {
            putIfValid("signalStrength", src.signalStrength)
            putIfValid("rsrp", src.rsrp)
            putIfValid("rsrq", src.rsrq)
            putIfValid("rssnr", src.rssnr)
            putIfValid("cqi", src.cqi)
            // Written under cqiTableIndex so that a round trip brings the value back as bandwidth.
            putIfValid("cqiTableIndex", src.bandwidth)
            putIfValid("timingAdvance", src.timingAdvance)
            putIfValid("rssi", src.rssi)
        }
    }
}
