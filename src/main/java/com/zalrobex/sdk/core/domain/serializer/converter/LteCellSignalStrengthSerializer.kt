package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.LteSignal2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reuses CellSignalStrengthSerializer for the shared signal keys and adds the LTE-only fields.
 */
class LteCellSignalStrengthSerializer: ItemSerializer<LteSignal2> {

    class LteCellSignalStrengthJson(json: JsonObject): LteSignal2 {
        /**
         * Read eagerly, unlike the lazy fields below. A non-numeric "source" fails here, at
         * construction.
         */
        private val source: CellType = json.get("source")?.asInt?.let {
            CellType.fromCode(it)
        } ?: CellType.Unknown

        /**
         * Lazy fields parse on first call, so a bad value throws from the getter, not from
         * deserialize. Each lambda keeps the JsonObject alive.
         */
        private val timingAdvance: Int by lazy {
            json.get("timingAdvance")?.asInt ?: Int.MAX_VALUE
        }

        private val signalStrength: Int by lazy {
            json.get("signalStrength")?.asInt ?: Int.MAX_VALUE
        }

        private val rsrp: Int by lazy {
            json.get("rsrp")?.asInt ?: Int.MAX_VALUE
        }

        private val rsrq: Int by lazy {
            json.get("rsrq")?.asInt ?: Int.MAX_VALUE
        }

        private val rssnr: Int by lazy {
            json.get("rssnr")?.asInt ?: Int.MAX_VALUE
        }

        private val cqi: Int by lazy {
            json.get("cqi")?.asInt ?: Int.MAX_VALUE
        }

        private val cqiTableIndex: Int by lazy {
            json.get("cqiTableIndex")?.asInt ?: Int.MAX_VALUE
        }

        private val dbm: Int by lazy {
            json.get(CellSignalStrengthSerializer.SignalKeys.instance.dbmKey)?.asInt ?: Int.MAX_VALUE
        }

        private val asuLevel: Int by lazy {
            // Defaults differ here: asuLevel falls back to 99 and level to 0, not Int.MAX_VALUE.
            json.get(CellSignalStrengthSerializer.SignalKeys.instance.asuLevelKey)?.asInt ?: 99
        }

        private val level: Int by lazy {
            json.get(CellSignalStrengthSerializer.SignalKeys.instance.levelKey)?.asInt ?: 0
        }

        private val rssi: Int by lazy {
            json.get("rssi")?.asInt ?: Int.MAX_VALUE
        }

        override fun getCqiTableIndex(): Int {
            return cqiTableIndex
        }

        override fun getAsuLevel(): Int {
            return asuLevel
        }

        override fun getCqi(): Int {
            return cqi
        }

        override fun getDbm(): Int {
            return dbm
        }

        override fun getLevel(): Int {
            return level
        }

        override fun getRsrp(): Int {
            return rsrp
        }

        override fun getRsrq(): Int {
            return rsrq
        }

        override fun getRssi(): Int {
            return rssi
        }

        override fun getRssnr(): Int {
            return rssnr
        }

        override fun getSignalStrength(): Int {
            return signalStrength
        }

        override fun getSource(): CellType {
            return source
        }

        override fun getTimingAdvance(): Int {
            return timingAdvance
        }
    }

    // Int.MAX_VALUE marks an unavailable value, which is left out
    private fun JsonObject.putIfValid(key: String, value: Int) {
        if(value != Int.MAX_VALUE) {
            addProperty(key, value)
        }
    }
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LteSignal2? {
        // Throws ClassCastException if the element is not a JSON object.
        return LteCellSignalStrengthJson(json as JsonObject)
    }

    override fun serialize(
        src: LteSignal2,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        // Starts from the base serializer's output, which holds the shared keys such as dbm,
        // asuLevel and level. The cast assumes that output is a JsonObject.
        return (CellSignalStrengthSerializer()
            .toJson(src, typeOfSrc, context) as JsonObject)
            .apply {
            putIfValid("signalStrength", src.signalStrength)
            putIfValid("rsrp", src.rsrp)
            putIfValid("rsrq", src.rsrq)
            putIfValid("rssnr", src.rssnr)
            putIfValid("cqi", src.cqi)
            putIfValid("cqiTableIndex", src.cqiTableIndex)
            putIfValid("timingAdvance", src.timingAdvance)
            putIfValid("rssi", src.rssi)
        }
    }
}
