/*
 * Converts analytics events to and from the JSON kept in local storage. serialize writes an event
 * as an object with "name", "params" and "timestamp" (the date's millis), and deserialize wraps
 * such an object in SerializedEvent, which reads the same keys back. The params list goes through
 * the companion's Gson, whose ParamSerializer turns each KeyValuePair into an object of "type",
 * "key" and "value" and back. Both directions must keep these key names in step.
 */
package com.zalrobex.sdk.core.repository.analytics.datasource.local

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.KeyValuePair
import com.zalrobex.weplansdk.NamedEvent
import com.zalrobex.weplansdk.ValueType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SdkAnalyticsEventSerializer: ItemSerializer<NamedEvent> {

    companion object {

        /**
         * This Gson knows only the KeyValuePair adapter; the event object itself is built by hand
         * in serialize and SerializedEvent.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(KeyValuePair::class.java, ParamSerializer())
            .create()

        /**
         * Carries the generic element type, so Gson applies ParamSerializer to every element of
         * the params list.
         */
        private val listType: Type = object: TypeToken<List<KeyValuePair>>(){}.type
    }

    /**
     * Each field is read once when the object is built. A missing key falls back to an empty name,
     * an empty params list or WeplanDate(0).
     */
    class SerializedEvent (json: JsonObject): NamedEvent {
        override val name: String = json.get("name")?.asString ?: ""
        override val params: List<KeyValuePair> = json.get("params")?.asJsonArray?.let {
            gson.fromJson<List<KeyValuePair>>(it, listType)
        } ?: emptyList()
        override val date: WeplanDate = json.get("timestamp")?.let {
            WeplanDate(it.asLong)
        } ?: WeplanDate(0)
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NamedEvent? {
        return json?.let {
            // A null element returns null, but a non-object element such as an array makes this
            // cast throw.
            SerializedEvent(it as JsonObject)
        }
    }

    override fun serialize(
        src: NamedEvent?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("name", src.name)
                add("params", gson.toJsonTree(src.params, listType))
                // Stored in milliseconds, the same unit SerializedEvent hands back to WeplanDate.
                addProperty("timestamp", src.date.millis)
            }
        }
    }

    class ParamSerializer: ItemSerializer<KeyValuePair> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): KeyValuePair? {
            // Unlike the event-level deserialize, a non-object element yields null here instead of
            // throwing.
            val jsonObj = json as? JsonObject ?: return null
            return jsonObj.let {
                // A missing "type" falls back to Unknown, whose branch drops the pair by returning
                // null.
                val type = it.get("type")?.asString?.let {
                    ValueType.fromValue(it)
                } ?: ValueType.Unknown

                when (type) {
                    ValueType.StringValue -> {
                        // A missing "key" returns null for the whole pair, while a present key
                        // with no "value" throws at the non-null assertion.
                        KeyValuePair.StringEntry(
                            it.get("key")?.asString ?: return null,
                            it.get("value")?.asString!!
                        )
                    }
                    ValueType.LongValue -> {
                        val key = it.get("key")?.asString ?: return null
                        KeyValuePair.LongEntry(key, it.get("value")?.asLong!!)
                    }
                    ValueType.Unknown -> {
                        null
                    }
                }
            }
        }

        override fun serialize(
            src: KeyValuePair?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return src?.let {
                JsonObject().apply {
                    // The type's text is written so that ValueType.fromValue can map it back
                    // when reading.
                    addProperty("type", src.type.text)
                    addProperty("key", src.key)
                    // The casts assume the value's runtime type matches its ValueType. Unknown
                    // values are written as toString text, but deserialize returns null for
                    // Unknown, so they are not read back.
                    when (src.type) {
                        ValueType.LongValue -> {
                            addProperty("value", src.value as Long)
                        }
                        ValueType.StringValue -> {
                            addProperty("value", src.value as String)
                        }
                        ValueType.Unknown -> {
                            addProperty("value", src.value.toString())
                        }
                    }
                }
            }
        }

    }

}
