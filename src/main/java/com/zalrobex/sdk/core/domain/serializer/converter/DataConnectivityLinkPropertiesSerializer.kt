package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectivityInfo.LinkProperties2
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes the link properties of a data connection. A missing field takes the value of
 * EmptyLinkProperties.
 */
class DataConnectivityLinkPropertiesSerializer : ItemSerializer<LinkProperties2> {

    override fun serialize(src: LinkProperties2?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(Field.ITEMS, it.getItems())
                addProperty(Field.BANDWIDTH_DOWN, it.getBandwidthDown())
                add(Field.BANDWIDTH_UP, JsonArray().apply { it.getBandwidthUp().forEach { value -> add(value) } })
                addProperty(Field.MTU, it.getMtu())
                add(Field.ROUTES, JsonArray().apply { it.getRoutes().forEach { route -> add(route) } })
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LinkProperties2? {
        return json?.let { DataConnectivityLinkProperties(it as JsonObject) }
    }

    class DataConnectivityLinkProperties(json: JsonObject) : LinkProperties2 {
        private val items = json.get(Field.ITEMS)?.asString ?: LinkProperties2.EmptyLinkProperties.getItems()
        private val bandwidthDown =
            json.get(Field.BANDWIDTH_DOWN)?.asString ?: LinkProperties2.EmptyLinkProperties.getBandwidthDown()
        private val bandwidthUp = json.getAsJsonArray(Field.BANDWIDTH_UP)?.map { it.asString } ?: emptyList()
        private val mtu = json.get(Field.MTU)?.asInt ?: LinkProperties2.EmptyLinkProperties.getMtu()
        private val routes = json.getAsJsonArray(Field.ROUTES)?.map { it.asString } ?: emptyList()

        override fun getItems(): String = items
        override fun getBandwidthDown(): String = bandwidthDown
        override fun getBandwidthUp(): List<String> = bandwidthUp
        override fun getMtu(): Int = mtu
        override fun getRoutes(): List<String> = routes
    }

    private object Field {
        const val ITEMS = "items"
        const val BANDWIDTH_DOWN = "bandwidthDown"
        const val BANDWIDTH_UP = "bandwidthUp"
        const val MTU = "mtu"
        const val ROUTES = "routes"
    }
}
