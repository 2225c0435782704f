/*
 * Converts CallInfo to and from JSON holding a date in millis, a call status code and a nested
 * cell object. The nested Cell goes through a separate Gson, built lazily in the companion object
 * and shared by serialize and JsonCallDimension, not through the context passed in.
 * Deserialization reads all three values when JsonCallDimension is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallInfo
import com.zalrobex.weplansdk.CallState2
import com.zalrobex.weplansdk.SerializerFactory
import java.lang.reflect.Type

internal class CallDimensionSerializer: ItemSerializer<CallInfo> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): CallInfo? {
        // A null element gives null; a non-null element must be a JsonObject, or the cast throws
        // ClassCastException.
        return json?.let { JsonCallDimension(it as JsonObject) }
    }

    override fun serialize(src: CallInfo?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {

        if (src == null) {
            return null
        }
        return JsonObject().apply {
            addProperty(dateKey, src.date.millis)
            addProperty(callStatusKey, src.callStatus.code)
            // The cell is encoded as a nested JSON tree by the shared gson with Cell::class.java
            // as its declared type, and the same gson decodes it in JsonCallDimension.
            add(cellKey, gson.toJsonTree(src.cell, Cell::class.java))
        }
    }

    class JsonCallDimension(json: JsonObject): CallInfo {
        private val date: WeplanDate =
            json.get(dateKey)?.asLong?.let { WeplanDate(it) } ?: CallInfo.EmptyCallInfo.INSTANCE.date
        /**
         * The status is stored as its code and turned back into a CallState2 through fromCode.
         */
        private val callStatus: CallState2 =
            json.get(callStatusKey)?.asInt?.let { CallState2.fromCode(it) } ?: CallInfo.EmptyCallInfo.INSTANCE.callStatus
        /**
         * Missing fields fall back to CallInfo.EmptyCallInfo. The decoded JSON is cast to Cell.
         */
        private val cell: Cell = json
            .get(cellKey)?.asJsonObject?.let {
                gson.fromJson(it, Cell::class.java) as Cell
            } ?: CallInfo.EmptyCallInfo.INSTANCE.cell

        override fun getDate(): WeplanDate = date
        override fun getCallStatus(): CallState2 = callStatus
        override fun getCell(): Cell = cell
    }

    companion object {
        private const val cellKey = "cell"
        private const val callStatusKey = "call_status"
        private const val dateKey = "date"

        /**
         * Created on first access, then reused by every later serialize and deserialize call.
         */
        private val gson: Gson by lazy {
            SerializerFactory.createGson(listOf(Cell::class.java))
        }
    }
}
