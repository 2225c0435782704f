/*
 * Converts a DataPolicy to a JSON object with two booleans and back. deserialize builds
 * JsonKpiGenPolicy, which reads both keys at construction and takes each missing one from
 * DataPolicy.Enabled on its own. For example, {"active": false} keeps the restricted flag of
 * Enabled.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.DataPolicy
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * A KPI generation policy: whether it is active and whether it is restricted to geo-referenced
 * data. A missing key reads as the value of DataPolicy.Enabled.
 */
class KpiGenPolicySerializer : ItemSerializer<DataPolicy> {
    override fun serialize(src: DataPolicy?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(ACTIVE, it.isActive())
            addProperty(RESTRICTED, it.isRestricted())
        }
    }

    /**
     * Null input gives null, and a non-object element throws ClassCastException at the cast.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DataPolicy? = json?.let { JsonKpiGenPolicy(it as JsonObject) }

    /**
     * Both flags are read once when deserialize runs, and the getters only return the stored
     * values.
     */
    private class JsonKpiGenPolicy(json: JsonObject) : DataPolicy {
        private val active: Boolean = json[ACTIVE]?.asBoolean ?: DataPolicy.Enabled.isActive()
        private val restricted: Boolean = json[RESTRICTED]?.asBoolean ?: DataPolicy.Enabled.isRestricted()

        override fun isActive(): Boolean = active
        override fun isRestricted(): Boolean = restricted
    }

    companion object {
        private const val ACTIVE = "active"
        private const val RESTRICTED = "restricted"
    }
}
