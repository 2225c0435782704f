/*
 * Writes a KpiProfileConfig as a flat JSON object and reads one back into JsonActiveKpiGenPolicy,
 * a private snapshot whose values are fixed when it is built. serialize and deserialize share the
 * key constants in the companion, so renaming a constant changes both the written and the read
 * name. Enum lists travel as int arrays: screen states and network types by code, coverage types
 * by value. They are mapped back with fromCode and fromValue. Each key falls back on its own, so a
 * partial object still yields a full policy.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionType3
import com.zalrobex.weplansdk.CoverageType2
import com.zalrobex.weplansdk.KpiProfileConfig
import com.zalrobex.weplansdk.ScreenState
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * The generation policy of an active KPI (test KPIs): the KpiGenPolicy values plus its profile
 * under the property names; screen states, coverages and connections are written as their codes.
 * A missing key reads as the value of KpiProfileConfig.DefaultKpiProfileConfig.
 */
class ActiveKpiGenPolicySerializer : ItemSerializer<KpiProfileConfig> {
    /**
     * A null config gives null, not an empty object. active and restricted come from the isActive
     * and isRestricted methods, and the other values come from properties.
     */
    override fun serialize(src: KpiProfileConfig?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(ACTIVE, it.isActive())
            addProperty(RESTRICTED, it.isRestricted())
            addProperty(THRESHOLD_MS, it.thresholdMs)
            addProperty(DELAY_MS, it.delayMs)
            addProperty(WARMUP_SECONDS, it.warmupSeconds)
            addProperty(MIN_SAMPLES, it.minSamples)
            addProperty(MAX_SAMPLES, it.maxSamples)
            addProperty(INTERVAL_SECONDS, it.intervalSeconds)
            // The day and hour lists are written as int arrays in list order, with any duplicates
            // kept.
            add(DAYS_OF_WEEK, it.daysOfWeek.toJsonArray())
            add(HOURS_OF_DAY, it.hoursOfDay.toJsonArray())
            addProperty(MIN_DELAY, it.minDelay)
            addProperty(BACKGROUND_ALLOWED, it.isBackgroundAllowed)
            // Screen states are written by code, and reading maps each code back through
            // ScreenState.fromCode.
            add(ACTIVE_STATES, it.activeStates.map { state -> state.code }.toJsonArray())
            addProperty(WIFI_ONLY, it.isWifiOnly)
            addProperty(SAMPLING_RATE, it.samplingRate)
            addProperty(MOBILE_LIMIT, it.mobileLimit)
            addProperty(WIFI_LIMIT, it.wifiLimit)
            // Coverage types are written by value, not by code, to match CoverageType2.fromValue
            // on the read side.
            add(COVERAGE_TYPES, it.coverageTypes.map { coverage -> coverage.value }.toJsonArray())
            add(NETWORK_TYPES, it.networkTypes.map { connection -> connection.code }.toJsonArray())
        }
    }

    /**
     * A null element gives null. Any other element is cast to JsonObject, and every field is read
     * once, in the snapshot's constructor.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KpiProfileConfig? = json?.let { JsonActiveKpiGenPolicy(it as JsonObject) }

    private class JsonActiveKpiGenPolicy(json: JsonObject) : KpiProfileConfig {
        /**
         * Every absent key falls back to this same default policy object.
         */
        private val default = KpiProfileConfig.DefaultKpiProfileConfig

        /**
         * json[key] is null only when the key is absent, so only an absent key takes the default.
         * A key present with JSON null makes asBoolean throw rather than fall back.
         */
        private val active: Boolean = json[ACTIVE]?.asBoolean ?: default.isActive()
        private val restricted: Boolean = json[RESTRICTED]?.asBoolean ?: default.isRestricted()
        override val thresholdMs: Long = json[THRESHOLD_MS]?.asLong ?: default.thresholdMs
        override val delayMs: Long = json[DELAY_MS]?.asLong ?: default.delayMs
        override val warmupSeconds: Int = json[WARMUP_SECONDS]?.asInt ?: default.warmupSeconds
        override val minSamples: Int = json[MIN_SAMPLES]?.asInt ?: default.minSamples
        override val maxSamples: Int = json[MAX_SAMPLES]?.asInt ?: default.maxSamples
        override val intervalSeconds: Int = json[INTERVAL_SECONDS]?.asInt ?: default.intervalSeconds
        /**
         * A present array replaces the default list whole. An empty array gives an empty list, not
         * the default.
         */
        override val daysOfWeek: List<Int> = json.intList(DAYS_OF_WEEK) ?: default.daysOfWeek
        override val hoursOfDay: List<Int> = json.intList(HOURS_OF_DAY) ?: default.hoursOfDay
        override val minDelay: Int = json[MIN_DELAY]?.asInt ?: default.minDelay
        override val isBackgroundAllowed: Boolean = json[BACKGROUND_ALLOWED]?.asBoolean ?: default.isBackgroundAllowed
        /**
         * Codes are mapped one at a time, in array order. What an unknown code becomes is decided
         * by ScreenState.fromCode.
         */
        override val activeStates: List<ScreenState> =
            json.intList(ACTIVE_STATES)?.map { ScreenState.fromCode(it) } ?: default.activeStates
        override val isWifiOnly: Boolean = json[WIFI_ONLY]?.asBoolean ?: default.isWifiOnly
        /**
         * The sampling rate is a Float and is read with asFloat, to match how it was written.
         */
        override val samplingRate: Float = json[SAMPLING_RATE]?.asFloat ?: default.samplingRate
        override val mobileLimit: Long = json[MOBILE_LIMIT]?.asLong ?: default.mobileLimit
        override val wifiLimit: Long = json[WIFI_LIMIT]?.asLong ?: default.wifiLimit
        override val coverageTypes: List<CoverageType2> =
            json.intList(COVERAGE_TYPES)?.map { CoverageType2.fromValue(it) } ?: default.coverageTypes
        override val networkTypes: List<ConnectionType3> =
            json.intList(NETWORK_TYPES)?.map { ConnectionType3.fromCode(it) } ?: default.networkTypes

        /**
         * active and restricted are kept in private fields because the interface exposes them as
         * methods, not properties.
         */
        override fun isActive(): Boolean = active
        override fun isRestricted(): Boolean = restricted
    }

    companion object {
        private const val ACTIVE = "active"
        private const val RESTRICTED = "restricted"
        private const val THRESHOLD_MS = "thresholdMs"
        private const val DELAY_MS = "delayMs"
        private const val WARMUP_SECONDS = "warmupSeconds"
        private const val MIN_SAMPLES = "minSamples"
        private const val MAX_SAMPLES = "maxSamples"
        private const val INTERVAL_SECONDS = "intervalSeconds"
        private const val DAYS_OF_WEEK = "daysOfWeek"
        private const val HOURS_OF_DAY = "hoursOfDay"
        private const val MIN_DELAY = "minDelay"
        private const val BACKGROUND_ALLOWED = "backgroundAllowed"
        private const val ACTIVE_STATES = "activeStates"
        private const val WIFI_ONLY = "wifiOnly"
        private const val SAMPLING_RATE = "samplingRate"
        private const val MOBILE_LIMIT = "mobileLimit"
        private const val WIFI_LIMIT = "wifiLimit"
        private const val COVERAGE_TYPES = "coverageTypes"
        private const val NETWORK_TYPES = "networkTypes"

        /**
         * Copies the ints into a new JsonArray, keeping their order.
         */
        private fun List<Int>.toJsonArray(): JsonArray = JsonArray().also { array -> forEach { array.add(it) } }

        /**
         * Returns null only when the key is absent. A value that is not an array, or an element
         * that is not a number, makes asJsonArray or asInt throw.
         */
        private fun JsonObject.intList(key: String): List<Int>? = this[key]?.asJsonArray?.map { it.asInt }
    }
}
