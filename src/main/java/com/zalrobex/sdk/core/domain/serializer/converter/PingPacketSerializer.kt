/*
 * Maps ping packet counts (transmitted, received, loss, time) to and from a flat JsonObject with
 * one key per property. Serialization copies the four values as they are. Deserialization wraps
 * the object in JsonPingPacket, which reads all four eagerly in its constructor.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionTestResult.TestStats.PacketInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class PingPacketSerializer: ItemSerializer<PacketInfo> {

    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?
    ): PacketInfo {
        return JsonPingPacket(json as JsonObject)
    }

    override fun serialize(
        src: PacketInfo,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonObject().apply {
            addProperty(TRANSMITTED_TAG, src.transmitted)
            addProperty(RECEIVED_TAG, src.received)
            addProperty(LOSS_TAG, src.loss)
            addProperty(TIME_TAG, src.time)
        }
    }

    internal class JsonPingPacket(json: JsonObject): PacketInfo {
        /**
         * Unlike the jitter and settings readers, there is no fallback value here: each of the
         * four keys is expected in the object. Values go through Gson's asInt/asDouble, so a
         * number stored as 2.0 under an Int key reads as 2.
         */
        override val transmitted: Int = json.get(TRANSMITTED_TAG).asInt
        override val received: Int = json.get(RECEIVED_TAG).asInt
        override val loss: Double = json.get(LOSS_TAG).asDouble
        override val time: Int = json.get(TIME_TAG).asInt
    }

    companion object {
        private const val TRANSMITTED_TAG = "transmitted"
        private const val RECEIVED_TAG = "received"
        private const val LOSS_TAG = "loss"
        private const val TIME_TAG = "time"
    }

}
