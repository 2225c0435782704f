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
     * The common fields come from CellSignalStrengthSerializer, and the GSM fields are added to
     * that same object. Its result must be a JsonObject or the cast throws.
     */
    override fun serialize(
            src: SignalStrengthInfo,
            typeOfSrc: Type,
            context: JsonSerializationContext
    ): JsonElement? {
        // Integer.MAX_VALUE marks a value that is not available, so it is left out
        return (CellSignalStrengthSerializer().toJson(src, typeOfSrc, context) as JsonObject).apply {
            // Omitted values do not all read back as Integer.MAX_VALUE. signalStrength and
            // bitErrorRate come back as 99, while timingAdvance comes back as Integer.MAX_VALUE.
            if (src.getSignalStrength() != Integer.MAX_VALUE) addProperty("signalStrength", src.getSignalStrength())
            if (src.getBitErrorRate() != Integer.MAX_VALUE) addProperty("bitErrorRate", src.getBitErrorRate())
            if (src.getTimingAdvance() != Integer.MAX_VALUE) addProperty("timingAdvance", src.getTimingAdvance())
        }
    }


    class JsonGsmSignalStrength(json: JsonObject) : SignalStrengthInfo {

        override val source: CellType = json["source"]?.asInt?.let { CellType.fromCode(it) } ?: CellType.Unknown

        /**
         * Each field is parsed only on first access, so a malformed value throws at that access
         * rather than at construction.
         */
        private val bitErrorRate = lazy { json["bitErrorRate"]?.asInt ?: 99 }

        private val timingAdvance = lazy { json["timingAdvance"]?.asInt ?: Integer.MAX_VALUE }

        private val signalStrength = lazy { json["signalStrength"]?.asInt ?: 99 }

        private val dbm = lazy { json[CellSignalStrengthSerializer.Field.dbm]?.asInt ?: Integer.MAX_VALUE }

        private val asuLevel = lazy { json[CellSignalStrengthSerializer.Field.asuLevel]?.asInt ?: 99 }

        /**
         * A missing level reads as 0, a missing asuLevel as 99, and a missing dbm as
         * Integer.MAX_VALUE.
         */
        private val level = lazy { json[CellSignalStrengthSerializer.Field.level]?.asInt ?: 0 }

        private fun asuLevel(): Int = asuLevel.value

        private fun bitErrorRate(): Int = bitErrorRate.value

        private fun dbm(): Int = dbm.value

        private fun level(): Int = level.value

        private fun signalStrength(): Int = signalStrength.value

        private fun timingAdvance(): Int = timingAdvance.value

        override fun getSignalClass(): Class<out Any> {
            return SignalStrengthInfo.SignalStrengthDefaults.getSignalClass(this)
        }

        override fun getSignalStrength()  = signalStrength()

        override fun getRssi(): Int = SignalStrengthInfo.SignalStrengthDefaults.getDefaultDbm(this)

        override fun getDbm() = dbm()

        override fun getAsuLevel() = asuLevel()

        override fun getLevel() = level()

        override fun getTimingAdvance() = timingAdvance()

        override fun getType() = SignalStrengthInfo.SignalStrengthDefaults.getDefaultType(this)

        override fun getBitErrorRate() = bitErrorRate()

    }
}
