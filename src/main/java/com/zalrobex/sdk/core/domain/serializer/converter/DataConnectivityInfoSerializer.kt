package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectivityInfo
import com.zalrobex.weplansdk.ConnectivityInfo.LinkProperties2
import com.zalrobex.weplansdk.ConnectivityInfo.NetworkCapabilities2
import com.zalrobex.weplansdk.NetworkType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes a data connection: its transport code, its link properties and its
 * capabilities (each through its own serializer). A missing part reads as the empty one.
 */
class DataConnectivityInfoSerializer : ItemSerializer<ConnectivityInfo> {

    override fun serialize(src: ConnectivityInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(Field.TRANSPORT, it.getTransport().code)
                add(Field.LINK_PROPERTIES, linkPropertiesSerializer.serialize(it.getLinkProperties(), null, context))
                add(Field.CAPABILITIES, capabilitiesSerializer.serialize(it.getCapabilities(), null, context))
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ConnectivityInfo? {
        return json?.let { DataConnectivityInfo(it as JsonObject) }
    }

    private class DataConnectivityInfo(json: JsonObject) : ConnectivityInfo {
        private val transport = NetworkType.fromCode(json.get(Field.TRANSPORT)?.asInt ?: NetworkType.Unknown.code)
        private val linkProperties = json.get(Field.LINK_PROPERTIES)
            ?.let { linkPropertiesSerializer.deserialize(it, null, null) }
            ?: LinkProperties2.EmptyLinkProperties
        private val capabilities = json.get(Field.CAPABILITIES)
            ?.let { capabilitiesSerializer.deserialize(it, null, null) }
            ?: NetworkCapabilities2.EmptyNetworkCapabilities

        override fun getTransport(): NetworkType = transport
        override fun getLinkProperties(): LinkProperties2 = linkProperties
        override fun getCapabilities(): NetworkCapabilities2 = capabilities
    }

    private object Field {
        const val TRANSPORT = "transport"
        const val LINK_PROPERTIES = "linkProperties"
        const val CAPABILITIES = "capabilities"
    }

    companion object {
        private val linkPropertiesSerializer = DataConnectivityLinkPropertiesSerializer()
        private val capabilitiesSerializer = DataConnectivityCapabilitiesSerializer()
    }
}
