/*
 * Converts LinkProperties2 to a JSON object. items, bandwidthDown and mtu are single values, while
 * bandwidthUp and routes are arrays of strings. deserialize wraps the object in a private class
 * that reads every key once, when it is built, taking each absent key from EmptyLinkProperties.
 * The getters return the stored values. Two companion helpers convert the lists in each direction.
 */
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
 * The link properties of the data connection under their own names. A missing key reads as the
 * value of LinkProperties2.EmptyLinkProperties.
 */
class DataConnectivityLinkPropertiesSerializer : ItemSerializer<LinkProperties2> {
    override fun serialize(src: LinkProperties2?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(ITEMS, it.getItems())
            // bandwidthDown is a single string but bandwidthUp is a list, so the two are written
            // in different shapes and read back differently.
            addProperty(BANDWIDTH_DOWN, it.getBandwidthDown())
            add(BANDWIDTH_UP, it.getBandwidthUp().toJsonArray())
            addProperty(MTU, it.getMtu())
            add(ROUTES, it.getRoutes().toJsonArray())
        }
    }

    /**
     * The element is cast to JsonObject, so a JSON array, primitive or JsonNull throws
     * ClassCastException here.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LinkProperties2? = json?.let { JsonLinkProperties(it as JsonObject) }

    private class JsonLinkProperties(json: JsonObject) : LinkProperties2 {
        private val default = LinkProperties2.EmptyLinkProperties

        /**
         * asString on a JSON number gives its text, so a numeric items value still reads as a
         * String.
         */
        private val items: String = json[ITEMS]?.asString ?: default.getItems()
        private val bandwidthDown: String = json[BANDWIDTH_DOWN]?.asString ?: default.getBandwidthDown()
        /**
         * A present but empty array gives an empty list. Only an absent key uses the
         * EmptyLinkProperties list.
         */
        private val bandwidthUp: List<String> = json.stringList(BANDWIDTH_UP) ?: default.getBandwidthUp()
        private val mtu: Int = json[MTU]?.asInt ?: default.getMtu()
        private val routes: List<String> = json.stringList(ROUTES) ?: default.getRoutes()

        override fun getItems(): String = items
        override fun getBandwidthDown(): String = bandwidthDown
        override fun getBandwidthUp(): List<String> = bandwidthUp
        override fun getMtu(): Int = mtu
        override fun getRoutes(): List<String> = routes
    }

    companion object {
        private const val ITEMS = "items"
        private const val BANDWIDTH_DOWN = "bandwidthDown"
        private const val BANDWIDTH_UP = "bandwidthUp"
        private const val MTU = "mtu"
        private const val ROUTES = "routes"

        /**
         * Copies the strings in order, so routes read back in the order they were written.
         */
        private fun List<String>.toJsonArray(): JsonArray = JsonArray().also { array -> forEach { array.add(it) } }

        /**
         * Returns null only when the key is absent, which lets the caller pick the default with
         * the elvis operator.
         */
        private fun JsonObject.stringList(key: String): List<String>? = this[key]?.asJsonArray?.map { it.asString }
    }
}
