/*
 * Converts NetworkCapabilities2 to and from a JSON object with a downstream bandwidth, an upstream
 * bandwidth and a list of capability codes. serialize writes both bandwidths and the codes.
 * deserialize wraps the object in DataConnectivityCapabilities, which parses every value once when
 * it is built. Missing keys are accepted on read: the bandwidths fall back to the
 * EmptyNetworkCapabilities values, and an absent list becomes empty. The companion holds one Gson
 * and the List<Int> type, and both directions use them for the code list.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectivityInfo.NetworkCapabilities2
import com.zalrobex.weplansdk.NetworkCapability
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DataConnectivityCapabilitiesSerializer : ItemSerializer<NetworkCapabilities2> {

    // Serializer
    override fun serialize(obj: NetworkCapabilities2?, p1: Type?, ctx: JsonSerializationContext?): JsonElement? {
        return if(obj == null) null else JsonObject().apply {
            addProperty("linkDownstreamBandwidth", obj.getBandwidthDown())
            addProperty("linkUpstreamBandwidth", obj.getBandwidthUp())
            // Capabilities are stored as int codes and mapped back with NetworkCapability.fromCode on
            // read.
            val capabilityList = obj.getItems().map { it.code }
            // The List<Int> type makes the codes serialize as a plain JSON array of numbers.
            add("capabilityList", gson.toJsonTree(capabilityList, listType))
        }
    }

    // Deserializer
    override fun deserialize(json: JsonElement?, p1: Type?, ctx: JsonDeserializationContext?): NetworkCapabilities2? {
        // A null element gives null, and a non-object element fails the cast.
        return (json as JsonObject?)?.let { jsonObject ->
            DataConnectivityCapabilities(jsonObject)
        }
    }

    class DataConnectivityCapabilities(json: JsonObject) : NetworkCapabilities2 {
        private val downstreamBandwidth = json.get("linkDownstreamBandwidth")?.asInt ?: NetworkCapabilities2.EmptyNetworkCapabilities.getBandwidthDown()
        private val upstreamBandwidth = json.get("linkUpstreamBandwidth")?.asInt ?: NetworkCapabilities2.EmptyNetworkCapabilities.getBandwidthUp()

        /**
         * Each stored code goes through NetworkCapability.fromCode, so the result keeps the stored
         * order and any duplicates.
         */
        private val capabilities = if (json.has("capabilityList")) {
            (gson.fromJson<List<Int>>(
                json.getAsJsonArray("capabilityList"),
                listType
            ) as List<Int>).map { NetworkCapability.fromCode(it) }
        } else emptyList()

        override fun getItems(): List<NetworkCapability> = capabilities

        /**
         * Equality is decided by the interface's shared rule, so it matches other
         * NetworkCapabilities2 implementations.
         */
        override fun isSameAs(other: NetworkCapabilities2): Boolean {
            return super.isSameAs(other)
        }

        override fun getBandwidthDown(): Int = downstreamBandwidth
        override fun getBandwidthUp(): Int = upstreamBandwidth
    }

    companion object GsonHolder {
        private val gson get() = gsonLazy.value

        private val gsonLazy: Lazy<Gson> = lazy {
            // Built once on first use; HTML escaping is turned off, so characters such as < and &
            // are written as they are.
            GsonBuilder().disableHtmlEscaping().create()
        }

        private val listType : Type = object : TypeToken<List<Int>>(){}.type
    }
}
