/*
 * Converts a Connectivity to a JSON object with two keys, the wifi and mobile flags, and back.
 * deserialize wraps the object in JsonDeviceIdleState. That class reads both keys once, when it is
 * built, falls back key by key to DisconnectedConnectivity, and returns the stored flags from its
 * getters. Null input gives null in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.Connectivity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Writes the device's idle-state flags (the "idle" object of a device snapshot). A missing flag
 * reads back as the DisconnectedConnectivity value, false.
 */
class DeviceIdleStateSerializer : ItemSerializer<Connectivity> {

    override fun serialize(src: Connectivity?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(WIFI_CONNECTED, it.isWifiConnected())
                addProperty(MOBILE_CONNECTED, it.isMobileConnected())
            }
        }
    }

    /**
     * The element is cast to JsonObject, so a JSON array, primitive or JsonNull throws
     * ClassCastException here.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Connectivity? {
        return json?.let { JsonDeviceIdleState(it as JsonObject) }
    }

    class JsonDeviceIdleState(json: JsonObject) : Connectivity {
        /**
         * The flags fall back independently: {"wifiConnected": true} reads as wifi connected, with
         * the mobile flag taken from DisconnectedConnectivity.
         */
        private val wifiConnected: Boolean =
            json.get(WIFI_CONNECTED)?.asBoolean ?: Connectivity.DisconnectedConnectivity.isWifiConnected()
        private val mobileConnected: Boolean =
            json.get(MOBILE_CONNECTED)?.asBoolean ?: Connectivity.DisconnectedConnectivity.isMobileConnected()

        override fun isWifiConnected(): Boolean = wifiConnected
        override fun isMobileConnected(): Boolean = mobileConnected
    }

    /**
     * Private, so the key names are shared only by the serializer and its nested class.
     */
    private companion object {
        const val WIFI_CONNECTED = "wifiConnected"
        const val MOBILE_CONNECTED = "mobileConnected"
    }
}
