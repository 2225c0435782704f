/*
 * Writes a CellSignal as a JSON object with its source code and, where present, its dbm and
 * asuLevel values; serialize hands the work straight to toJson.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.weplansdk.CellSignal
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class CellSignalStrengthSerializer : JsonSerializer<CellSignal> {
    override fun serialize(item: CellSignal, typeOfT: Type, context: JsonSerializationContext): JsonElement =
        toJson(
            item,
            typeOfT,
            context
        )

    fun toJson(
        src: CellSignal,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().also {
            it.addProperty(SignalKeys.sourceKey, src.source.code)
            // Int.MAX_VALUE is treated as no value, so the key is omitted rather than written as
            // 2147483647.
            if (src.dbm != Int.MAX_VALUE) {
                it.addProperty(SignalKeys.dbmKey, src.dbm)
            }
            if (src.asuLevel != Int.MAX_VALUE) {
                it.addProperty(SignalKeys.asuLevelKey, src.asuLevel)
            }
        }
    }

    /**
     * Key names for the JSON object that toJson builds.
     */
    object SignalKeys {
        val sourceKey = "source"
        val dbmKey = "dbm"
        val asuLevelKey = "asuLevel"
        val levelKey = "level"
    }
}
