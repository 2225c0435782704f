/*
 * Converts ConnectionPolicy values to and from Gson JSON objects, storing priority as
 * sampleCounter, timeoutMs as sampleMillis and the connection list as an array of integer codes
 * under connectionTypeList. Both directions share one lazily created Gson instance and one
 * List<Int> type token held in the companion object. JsonThroughputSampling turns each code back
 * into a ConnectionType3 through fromCode and uses ConnectionPolicy.DefaultConnectionPolicy for
 * any missing key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionPolicy
import com.zalrobex.weplansdk.ConnectionType3
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ThroughputSamplingSerializer:  ItemSerializer<ConnectionPolicy> {

    companion object {
        private val connectionTypeListType = object: TypeToken<List<Int>>() {}.type
        /**
         * Created on first use and then reused by serialize and by every JsonThroughputSampling.
         */
        private val gsonLazy = lazy { GsonBuilder().create() }
        private val gson get() = gsonLazy.value
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): ConnectionPolicy? {
        return json?.let { JsonThroughputSampling(it as JsonObject) }
    }

    override fun serialize(
        policy: ConnectionPolicy?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        return policy?.let {
            JsonObject().apply {
                addProperty("sampleCounter", it.priority)
                addProperty("sampleMillis", it.timeoutMs)

                // Only each connection's code is written; for example, connections whose codes are
                // 1 and 3 become the array [1, 3].
                val connections = it.connections.map { it.code }
                val connectionTypeListJson = gson.toJsonTree(connections, connectionTypeListType)
                add("connectionTypeList", connectionTypeListJson)
            }
        }
    }

    class JsonThroughputSampling(json: JsonObject): ConnectionPolicy {
        override val priority: Int = json["sampleCounter"]?.asInt ?: ConnectionPolicy.DefaultConnectionPolicy.priority
        override val timeoutMs: Long = json["sampleMillis"]?.asLong ?: ConnectionPolicy.DefaultConnectionPolicy.timeoutMs
        /**
         * An absent key makes getAsJsonArray return null and selects the default list, while an
         * empty array yields an empty list.
         */
        override val connections: List<ConnectionType3> = json.getAsJsonArray("connectionTypeList")?.let {
            val jsonIntList: List<Number> = gson.fromJson(it, connectionTypeListType)
            return@let jsonIntList.map { ConnectionType3.fromCode(it.toInt()) }
        } ?: ConnectionPolicy.DefaultConnectionPolicy.connections

    }
}
