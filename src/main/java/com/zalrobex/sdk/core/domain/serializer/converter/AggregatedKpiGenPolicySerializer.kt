/*
 * Converts a DataGranularity to and from a flat JSON object with the keys active, restricted and
 * granularity. serialize reads the three values from the source. deserialize wraps the object in a
 * private class that reads each key once, when it is built, and falls back key by key to
 * HourlyGranularity. Null input gives null in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.DataGranularity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * A generation policy for aggregated KPIs: the KpiGenPolicy values plus the granularity in
 * minutes. A missing key reads as the value of DataGranularity.HourlyGranularity.
 */
class AggregatedKpiGenPolicySerializer : ItemSerializer<DataGranularity> {
    override fun serialize(src: DataGranularity?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(ACTIVE, it.isActive())
            addProperty(RESTRICTED, it.isRestricted())
            addProperty(GRANULARITY, it.granularityInMinutes)
        }
    }

    /**
     * The element is cast to JsonObject, so a JSON array, primitive or JsonNull throws
     * ClassCastException here instead of returning null.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DataGranularity? = json?.let { JsonAggregatedKpiGenPolicy(it as JsonObject) }

    private class JsonAggregatedKpiGenPolicy(json: JsonObject) : DataGranularity {
        /**
         * Each key falls back on its own: {"granularity": 15} gives 15 minutes but takes the
         * active and restricted flags from HourlyGranularity.
         */
        private val active: Boolean = json[ACTIVE]?.asBoolean ?: DataGranularity.HourlyGranularity.isActive()
        private val restricted: Boolean = json[RESTRICTED]?.asBoolean ?: DataGranularity.HourlyGranularity.isRestricted()
        override val granularityInMinutes: Int =
            json[GRANULARITY]?.asInt ?: DataGranularity.HourlyGranularity.granularityInMinutes

        override fun isActive(): Boolean = active
        override fun isRestricted(): Boolean = restricted
    }

    companion object {
        private const val ACTIVE = "active"
        private const val RESTRICTED = "restricted"
        private const val GRANULARITY = "granularity"
    }
}
