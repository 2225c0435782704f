/*
 * Converts ConnectivityInfo to a JSON object with three keys: the transport as its NetworkType
 * code, and two nested objects. The nested objects come from
 * DataConnectivityLinkPropertiesSerializer and DataConnectivityCapabilitiesSerializer, which are
 * held once in the companion and get the same context. deserialize reads each key separately and
 * hands the nested objects back to those two serializers. Any part that is absent or comes back
 * null is filled from UnknownConnectivityInfo. The result is an anonymous ConnectivityInfo over
 * the three values.
 */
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
 * The data connectivity: the transport as its NetworkType code, and the link properties and
 * capabilities written by their own serializers. A missing key reads as the value of
 * ConnectivityInfo.UnknownConnectivityInfo.
 */
class DataConnectivityInfoSerializer : ItemSerializer<ConnectivityInfo> {
    override fun serialize(src: ConnectivityInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            // The code is the integer that NetworkType.fromCode turns back into the transport on
            // read.
            addProperty(TRANSPORT, it.getTransport().code)
            add(LINK_PROPERTIES, linkPropertiesSerializer.serialize(it.getLinkProperties(), LinkProperties2::class.java, context))
            add(CAPABILITIES, capabilitiesSerializer.serialize(it.getCapabilities(), NetworkCapabilities2::class.java, context))
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ConnectivityInfo? = (json as JsonObject?)?.let { jsonObject ->
        val default = ConnectivityInfo.UnknownConnectivityInfo
        // Each part falls back on its own: {"transport": code} keeps that transport and takes link
        // properties and capabilities from UnknownConnectivityInfo.
        val transport = jsonObject[TRANSPORT]?.asInt?.let { NetworkType.fromCode(it) } ?: default.getTransport()
        // The fallback also applies when the nested deserialize returns null.
        val linkProperties = jsonObject[LINK_PROPERTIES]
            ?.let { linkPropertiesSerializer.deserialize(it, LinkProperties2::class.java, context) }
            ?: default.getLinkProperties()
        val capabilities = jsonObject[CAPABILITIES]
            ?.let { capabilitiesSerializer.deserialize(it, NetworkCapabilities2::class.java, context) }
            ?: default.getCapabilities()
        // The anonymous object captures the three parsed values, so later calls don't touch the
        // JSON again.
        object : ConnectivityInfo {
            override fun getTransport(): NetworkType = transport
            override fun getLinkProperties(): LinkProperties2 = linkProperties
            override fun getCapabilities(): NetworkCapabilities2 = capabilities
        }
    }

    companion object {
        private const val TRANSPORT = "transport"
        private const val LINK_PROPERTIES = "linkProperties"
        private const val CAPABILITIES = "capabilities"

        /**
         * Created once for the class and shared by every instance and by both directions.
         */
        private val linkPropertiesSerializer = DataConnectivityLinkPropertiesSerializer()
        private val capabilitiesSerializer = DataConnectivityCapabilitiesSerializer()
    }
}
