/*
 * Converts GSM signal strength readings to and from JSON. Serializing starts from the object
 * produced by CellSignalStrengthSerializer and adds signalStrength, bitErrorRate and timingAdvance
 * when they are not Integer.MAX_VALUE. JsonGsmSignalStrength keeps the JSON object and parses each
 * value lazily on first access, then caches it. Each key has its own fixed default for when it is
 * absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.SignalStrengthInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class GsmCellSignalStrengthSerializer : ItemSerializer<SignalStrengthInfo> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SignalStrengthInfo? {
        return JsonGsmSignalStrength(json as JsonObject)
    }

    /**
     * CellSignalStrengthSerializer.toJson must return a JSON object here, because its result is
     * cast before the GSM fields are added.
     */
    override fun serialize(
            src: SignalStrengthInfo,
            typeOfSrc: Type,
            context: JsonSerializationContext
    ): JsonElement? {
        // Integer.MAX_VALUE marks a value that is not available, so it is left out
        return (CellSignalStrengthSerializer().toJson(src, typeOfSrc, context) as JsonObject).apply {
            if (src.signalStrength != Integer.MAX_VALUE) addProperty("signalStrength", src.signalStrength)
            if (src.bitErrorRate != Integer.MAX_VALUE) addProperty("bitErrorRate", src.bitErrorRate)
            if (src.timingAdvance != Integer.MAX_VALUE) addProperty("timingAdvance", src.timingAdvance)
        }
    }


    class JsonGsmSignalStrength(json: JsonObject) : SignalStrengthInfo {

        override val source: CellType = json["source"]?.asInt?.let { CellType.fromCode(it) } ?: CellType.Unknown

        /**
         * Absent values read back as 99, except timingAdvance and dbm as Integer.MAX_VALUE and
         * level as 0. Since serialize omits a signalStrength of Integer.MAX_VALUE, such a value
         * reads back as 99 rather than MAX_VALUE.
         */
        private val bitErrorRateLazy = lazy { json["bitErrorRate"]?.asInt ?: 99 }

        private val timingAdvanceLazy = lazy { json["timingAdvance"]?.asInt ?: Integer.MAX_VALUE }

        private val signalStrengthLazy = lazy { json["signalStrength"]?.asInt ?: 99 }

        /**
         * The dBm, ASU and level keys come from CellSignalStrengthSerializer.SignalKeys rather
         * than literals, so renaming a key there changes what is read here too.
         */
        private val dbmLazy = lazy { json[CellSignalStrengthSerializer.SignalKeys.dbmKey]?.asInt ?: Integer.MAX_VALUE }

        private val asuLevelLazy = lazy { json[CellSignalStrengthSerializer.SignalKeys.asuLevelKey]?.asInt ?: 99 }

        private val levelLazy = lazy { json[CellSignalStrengthSerializer.SignalKeys.levelKey]?.asInt ?: 0 }

        private fun asuLevel(): Int = asuLevelLazy.value

        private fun bitErrorRate(): Int = bitErrorRateLazy.value

        private fun dbm(): Int = dbmLazy.value

        private fun level(): Int = levelLazy.value

        private fun signalStrength(): Int = signalStrengthLazy.value

        private fun timingAdvance(): Int = timingAdvanceLazy.value

        override val signalStrength: Int get() = signalStrength()

        // The JSON keeps no rssi of its own: it reads as the dBm value.
        override val rssi: Int get() = dbm()

        override val dbm: Int get() = dbm()

        override val asuLevel: Int get() = asuLevel()

        override val level: Int get() = level()

        override val timingAdvance: Int get() = timingAdvance()

        override val bitErrorRate: Int get() = bitErrorRate()

    }
}
