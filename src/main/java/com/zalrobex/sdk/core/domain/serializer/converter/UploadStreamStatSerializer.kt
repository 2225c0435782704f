/*
 * Converts upload stream measurements to and from Gson JSON objects, with headers nested as an
 * array of name/value objects. serialize copies each UploadStreamStats field onto a fresh
 * JsonObject. deserialize wraps the incoming object in JsonUploadStreamStats, which reads every
 * field once when it is constructed. Both directions pass headers through the same Gson instance
 * in the companion, which has HeaderSerializer registered for HeaderEntry.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadStreamStats
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.HeaderEntry
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class UploadStreamStatSerializer : ItemSerializer<UploadStreamStats> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): UploadStreamStats? {
        // A null element yields null, and any element that is not a JSON object makes the cast
        // throw instead of producing a value.
        return json?.run { JsonUploadStreamStats(this as JsonObject) }
    }

    override fun serialize(
        src: UploadStreamStats?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                addProperty("streamId", this@run.streamId)
                addProperty("chunkId", this@run.chunkId)
                addProperty("bytes", this@run.bytes)
                addProperty("timeMillis", this@run.timeMillis)
                // The key is written only when timeToFirstByte is non-null, so reading the object
                // back gives null again rather than 0.
                this@run.timeToFirstByte?.let {
                    addProperty("timeToFirstByte", it)
                }
                // Passing headerListType lets Gson apply HeaderSerializer to each element, which
                // produces an array such as [{"name":"a","value":"b"}].
                add("headers", gson.toJsonTree(this@run.headers, headerListType))
            }
        }
    }

    class JsonUploadStreamStats(json: JsonObject) : UploadStreamStats {
        /**
         * A missing numeric key defaults to 0, so an absent streamId and an explicit 0 read back
         * the same.
         */
        override val streamId: Int = json["streamId"]?.asInt ?: 0
        override val chunkId: Int= json["chunkId"]?.asInt?: 0
        override val timeMillis: Long = json["timeMillis"]?.asLong ?: 0
        override val bytes: Long =  json["bytes"]?.asLong ?: 0
        override val timeToFirstByte: Long? = json["timeToFirstByte"]?.asLong
        override val headers: List<HeaderEntry> = gson.fromJson(json.getAsJsonArray("headers"), headerListType)
    }

    class HeaderSerializer : ItemSerializer<HeaderEntry> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): HeaderEntry? {
            return json?.run { JsonHeader(this as JsonObject) }
        }


        override fun serialize(
            src: HeaderEntry?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return src?.run {
                JsonObject().apply {
                    addProperty("name", src.name)
                    addProperty("value", src.value)
                }
            }
        }

        class JsonHeader(json: JsonObject) : HeaderEntry {
            /**
             * An absent name or value becomes an empty string rather than null.
             */
            override val name: String = json["name"]?.asString.orEmpty()
            override val value: String = json["value"]?.asString.orEmpty()
        }

        companion object
    }

    private companion object {
        /**
         * The anonymous TypeToken subclass keeps the List<HeaderEntry> element type, which a plain
         * class literal would lose to erasure.
         */
        val headerListType = object : TypeToken<List<HeaderEntry>>() {}.type
        val gson = GsonBuilder()
            .registerTypeAdapter(HeaderEntry::class.java, HeaderSerializer())
            .create()
    }
}
