/*
 * Converts WcdmaSignalStrength3 to and from a JsonObject. serialize lets
 * CellSignalStrengthSerializer write the shared fields and then adds the four WCDMA readings. On
 * the read side, CellSignalStrengthData keeps the JsonObject and parses each field lazily on first
 * access. In both directions, Int.MAX_VALUE marks an unavailable reading.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.WcdmaSignalStrength3
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class WcdmaCellSignalStrengthSerializer: ItemSerializer<WcdmaSignalStrength3> {

    override fun deserialize(json: JsonElement,
                             typeOfT: Type,
                             context: JsonDeserializationContext): WcdmaSignalStrength3 {
        return CellSignalStrengthData(json as JsonObject)
    }

    override fun serialize(src: WcdmaSignalStrength3, typeOfSrc: Type,
                           context: JsonSerializationContext): JsonElement {

        // The cast assumes the base serializer returns a JsonObject; the WCDMA keys are added to
        // that same object.
        val json = CellSignalStrengthSerializer().toJson(src, typeOfSrc, context)
            as JsonObject

        json.putIfValid("bitErrorRate", src.bitErrorRate)
        json.putIfValid("rssi", src.rssi)
        json.putIfValid("rscp", src.rscp)
        // The key is lowercase ecno while the property is ecNo, and CellSignalStrengthData reads
        // that same key.
        json.putIfValid("ecno", src.ecNo)

        return json
    }

    // Int.MAX_VALUE marks an unavailable value and is not written
    private fun JsonObject.putIfValid(key: String, value: Int) {
        if (value != Int.MAX_VALUE) {
            addProperty(key, value)
        }
    }

    class CellSignalStrengthData(json: JsonObject): WcdmaSignalStrength3 {

        /**
         * source is read eagerly and falls back to CellType.Unknown; the other fields wait until
         * they are first read.
         */
        override val source =
            json.get("source")?.asInt?.let { CellType.fromCode(it) } ?: CellType.Unknown

        /**
         * Uses the key constants from CellSignalStrengthSerializer.SignalKeys, so these keys stay
         * tied to that serializer. A reading that was skipped on write, such as rssi when it held
         * Int.MAX_VALUE, has no key here and so returns Int.MAX_VALUE.
         */
        private val dbmLazy = lazy { json.get(CellSignalStrengthSerializer.SignalKeys.dbmKey)?.asInt ?: Int.MAX_VALUE }
        override val dbm: Int get() = dbmLazy.value

        private val asuLevelLazy = lazy { json.get(CellSignalStrengthSerializer.SignalKeys.asuLevelKey)?.asInt ?: Int.MAX_VALUE }
        override val asuLevel: Int get() = asuLevelLazy.value

        private val levelLazy = lazy { json.get(CellSignalStrengthSerializer.SignalKeys.levelKey)?.asInt ?: Int.MAX_VALUE }
        override val level: Int get() = levelLazy.value

        private val bitErrorRateLazy = lazy { json.get("bitErrorRate")?.asInt ?: Int.MAX_VALUE }
        override val bitErrorRate: Int get() = bitErrorRateLazy.value

        private val rssiLazy = lazy { json.get("rssi")?.asInt ?: Int.MAX_VALUE }
        override val rssi: Int get() = rssiLazy.value

        private val rscpLazy = lazy { json.get("rscp")?.asInt ?: Int.MAX_VALUE }
        override val rscp: Int get() = rscpLazy.value

        private val ecNoLazy = lazy { json.get("ecno")?.asInt ?: Int.MAX_VALUE }
        override val ecNo: Int get() = ecNoLazy.value
    }
}
