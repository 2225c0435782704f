/*
 * Converts a SyncPolicy to a JSON object and back. The object holds the batch mode as its numeric
 * code, the item limit and the two sync intervals in milliseconds. deserialize builds a
 * SyncPolicy.Settings directly and fills each absent key from a Settings made with no arguments.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatchMode
import com.zalrobex.weplansdk.SyncPolicy
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * A KPI sync policy; the batch mode is written as its code. A missing key reads as the default of
 * SyncPolicy.Settings.
 */
class KpiSyncPolicySerializer : ItemSerializer<SyncPolicy> {
    override fun serialize(src: SyncPolicy?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(SERIALIZATION_METHOD, it.getBatchMode().code)
            addProperty(ITEM_LIMIT, it.getItemLimit())
            addProperty(SYNC_INTERVAL, it.getSyncIntervalMillis())
            addProperty(WIFI_SYNC_INTERVAL, it.getWifiSyncIntervalMillis())
        }
    }

    /**
     * The cast to JsonObject? passes null through as null but throws ClassCastException for any
     * other element type.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SyncPolicy? = (json as JsonObject?)?.let {
        // A Settings built with no arguments supplies every fallback, so its constructor defaults
        // are the defaults of this format.
        val default = SyncPolicy.Settings()
        // The code is read with asInt, matching the code written by serialize. The default mode is
        // used when the key is absent and also whenever the fromCode chain yields null.
        SyncPolicy.Settings(
            serializationMethod = it[SERIALIZATION_METHOD]?.asInt?.let { code -> BatchMode.fromCode(code) }
                ?: default.getBatchMode(),
            itemLimit = it[ITEM_LIMIT]?.asInt ?: default.getItemLimit(),
            syncIntervalMillis = it[SYNC_INTERVAL]?.asLong ?: default.getSyncIntervalMillis(),
            wifiSyncIntervalMillis = it[WIFI_SYNC_INTERVAL]?.asLong ?: default.getWifiSyncIntervalMillis()
        )
    }

    companion object {
        private const val SERIALIZATION_METHOD = "serializationMethod"
        private const val ITEM_LIMIT = "itemLimit"
        private const val SYNC_INTERVAL = "syncIntervalMillis"
        private const val WIFI_SYNC_INTERVAL = "wifiSyncIntervalMillis"
    }
}
