/*
 * Converts a LocationPolicy to a nested JSON object and back. serialize turns each of the five
 * power-level settings into an object by parsing the string from toJsonString, and writes the
 * config as DataUsageLevel keys plus the default interval. deserialize returns JsonLocationPolicy,
 * which builds a JsonLocationSettings for each present level and a JsonLocationConfig for a
 * present config object. Both read their keys once and fall back one field at a time, so the write
 * side and the read side must agree on every key name.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.weplansdk.DataUsageLevel
import com.zalrobex.weplansdk.LocationSettingsRepository.DefaultLocationPolicy
import com.zalrobex.weplansdk.LocationSettingsRepository.LocationConfig
import com.zalrobex.weplansdk.LocationSettingsRepository.LocationPolicy
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Writes a location policy: the location settings of each power level (in the keys of
 * WeplanLocationSettings.toJsonString) and, under "config", the level chosen for each coverage,
 * process and mobility state (as DataUsageLevel keys) with the default interval. Anything missing
 * on read takes the DefaultLocationPolicy value.
 */
class ProfileLocationSettingsSerializer : ItemSerializer<LocationPolicy> {

    /**
     * Every level and every config entry is always written, so the config of a policy written here
     * and read back never needs its fallbacks.
     */
    override fun serialize(src: LocationPolicy?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                add(INTENSE, it.getIntenseSettings().toJsonObject())
                add(HIGH, it.getHighSettings().toJsonObject())
                add(BALANCED, it.getBalancedSettings().toJsonObject())
                add(LOW, it.getLowSettings().toJsonObject())
                add(NO_POWER, it.getNoPowerSettings().toJsonObject())
                // Fetched once so that all thirteen config values come from the same
                // LocationConfig object.
                val config = it.getConfig()
                add(CONFIG, JsonObject().apply {
                    // Levels are stored by DataUsageLevel.key and read back through
                    // DataUsageLevel.fromKey, so both must map the same strings.
                    addProperty(COVERAGE_LIMITED, config.getCoverageLimitedProfile().key)
                    addProperty(COVERAGE_NULL, config.getCoverageNullProfile().key)
                    addProperty(COVERAGE_OFF, config.getCoverageOffProfile().key)
                    addProperty(IN_VEHICLE, config.getInVehicleProfile().key)
                    addProperty(ON_BICYCLE, config.getOnBicycleProfile().key)
                    addProperty(ON_FOOT, config.getOnFootProfile().key)
                    addProperty(PROCESS, config.getProcessProfile().key)
                    addProperty(STILL, config.getStillProfile().key)
                    addProperty(RUNNING, config.getRunningProfile().key)
                    addProperty(TILTING, config.getTiltingProfile().key)
                    addProperty(UNKNOWN, config.getUnknownProfile().key)
                    addProperty(WALKING, config.getWalkingProfile().key)
                    // The interval is a Long in milliseconds and is read back with asLong.
                    addProperty(DEFAULT_INTERVAL, config.getDefaultIntervalInMillis())
                })
            }
        }
    }

    /**
     * Null input gives null, and a non-object element throws ClassCastException at the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LocationPolicy? {
        return json?.let { JsonLocationPolicy(it as JsonObject) }
    }

    /**
     * Round-trips through text, so malformed output from toJsonString throws from parseString, and
     * valid JSON that is not an object throws from asJsonObject.
     */
    private fun WeplanLocationSettings.toJsonObject(): JsonObject = JsonParser.parseString(toJsonString()).asJsonObject

    /**
     * A level falls back as a whole only when its key is absent. When the key is present, each
     * missing field inside it comes from the same level of DefaultLocationPolicy. For example, a
     * high object holding only maxEvents keeps every other value of the default high settings.
     */
    class JsonLocationPolicy(json: JsonObject) : LocationPolicy {
        private val intense = json.settings(INTENSE, DefaultLocationPolicy.getIntenseSettings())
        private val high = json.settings(HIGH, DefaultLocationPolicy.getHighSettings())
        private val balanced = json.settings(BALANCED, DefaultLocationPolicy.getBalancedSettings())
        private val low = json.settings(LOW, DefaultLocationPolicy.getLowSettings())
        private val noPower = json.settings(NO_POWER, DefaultLocationPolicy.getNoPowerSettings())
        /**
         * A missing config object takes DefaultLocationPolicy.getConfig(). A present but partial
         * one fills its gaps from LocationConfig.DefaultLocationConfig inside JsonLocationConfig,
         * so these are two separate fallback sources.
         */
        private val config: LocationConfig =
            json.get(CONFIG)?.asJsonObject?.let { JsonLocationConfig(it) } ?: DefaultLocationPolicy.getConfig()

        override fun getIntenseSettings(): WeplanLocationSettings = intense
        override fun getHighSettings(): WeplanLocationSettings = high
        override fun getBalancedSettings(): WeplanLocationSettings = balanced
        override fun getLowSettings(): WeplanLocationSettings = low
        override fun getNoPowerSettings(): WeplanLocationSettings = noPower
        override fun getConfig(): LocationConfig = config

        /**
         * A present key whose value is not an object throws from asJsonObject rather than falling
         * back.
         */
        private fun JsonObject.settings(key: String, default: WeplanLocationSettings): WeplanLocationSettings =
            get(key)?.asJsonObject?.let { JsonLocationSettings(it, default) } ?: default
    }

    /**
     * The literal keys here must match the ones toJsonString writes on serialize. A key that
     * differs leaves that field at the default passed in.
     */
    class JsonLocationSettings(json: JsonObject, default: WeplanLocationSettings) : WeplanLocationSettings {
        /**
         * Priority is matched exactly against enum constant names. An absent key and a name that
         * no LocationPriority constant has both give the default priority.
         */
        private val priority: LocationPriority =
            json.get("priority")?.asString?.let { name -> LocationPriority.values().firstOrNull { it.name == name } }
                ?: default.getPriority()
        /**
         * Each value below falls back on its own to the matching getter of the default settings
         * passed in by the caller.
         */
        private val minIntervalInMillis: Long = json.get("minIntervalInMillis")?.asLong ?: default.getMinIntervalInMillis()
        private val intervalInMillis: Long = json.get("intervalInMillis")?.asLong ?: default.getIntervalInMillis()
        private val maxIntervalInMillis: Long = json.get("maxIntervalInMillis")?.asLong ?: default.getMaxIntervalInMillis()
        private val expirationDurationInMillis: Long =
            json.get("expirationDurationInMillis")?.asLong ?: default.getExpirationDurationInMillis()
        private val maxEvents: Int = json.get("maxEvents")?.asInt ?: default.getMaxEvents()
        private val maxElapsedTime: Long = json.get("maxElapsedTime")?.asLong ?: default.getMaxElapsedTime()

        override fun getPriority(): LocationPriority = priority
        override fun getMinIntervalInMillis(): Long = minIntervalInMillis
        override fun getIntervalInMillis(): Long = intervalInMillis
        override fun getMaxIntervalInMillis(): Long = maxIntervalInMillis
        override fun getExpirationDurationInMillis(): Long = expirationDurationInMillis
        override fun getMaxEvents(): Int = maxEvents
        override fun getMaxElapsedTime(): Long = maxElapsedTime
    }

    /**
     * Every profile is read by key through level, and falls back to
     * LocationConfig.DefaultLocationConfig when the key is absent or level yields null.
     */
    class JsonLocationConfig(json: JsonObject) : LocationConfig {
        /**
         * This must stay above the profile fields, which read it. Kotlin runs property
         * initializers in declaration order, so moving this line below them would leave it null
         * while they initialize.
         */
        private val default = LocationConfig.DefaultLocationConfig

        private val coverageLimited = json.level(COVERAGE_LIMITED) ?: default.getCoverageLimitedProfile()
        private val coverageNull = json.level(COVERAGE_NULL) ?: default.getCoverageNullProfile()
        private val coverageOff = json.level(COVERAGE_OFF) ?: default.getCoverageOffProfile()
        private val inVehicle = json.level(IN_VEHICLE) ?: default.getInVehicleProfile()
        private val onBicycle = json.level(ON_BICYCLE) ?: default.getOnBicycleProfile()
        private val onFoot = json.level(ON_FOOT) ?: default.getOnFootProfile()
        private val process = json.level(PROCESS) ?: default.getProcessProfile()
        private val still = json.level(STILL) ?: default.getStillProfile()
        private val running = json.level(RUNNING) ?: default.getRunningProfile()
        private val tilting = json.level(TILTING) ?: default.getTiltingProfile()
        private val unknown = json.level(UNKNOWN) ?: default.getUnknownProfile()
        private val walking = json.level(WALKING) ?: default.getWalkingProfile()
        /**
         * The default interval is not a DataUsageLevel, so it is read directly as a Long rather
         * than through level.
         */
        private val defaultInterval = json.get(DEFAULT_INTERVAL)?.asLong ?: default.getDefaultIntervalInMillis()

        override fun getCoverageLimitedProfile(): DataUsageLevel = coverageLimited
        override fun getCoverageNullProfile(): DataUsageLevel = coverageNull
        override fun getCoverageOffProfile(): DataUsageLevel = coverageOff
        override fun getInVehicleProfile(): DataUsageLevel = inVehicle
        override fun getOnBicycleProfile(): DataUsageLevel = onBicycle
        override fun getOnFootProfile(): DataUsageLevel = onFoot
        override fun getProcessProfile(): DataUsageLevel = process
        override fun getStillProfile(): DataUsageLevel = still
        override fun getRunningProfile(): DataUsageLevel = running
        override fun getTiltingProfile(): DataUsageLevel = tilting
        override fun getUnknownProfile(): DataUsageLevel = unknown
        override fun getWalkingProfile(): DataUsageLevel = walking
        override fun getDefaultIntervalInMillis(): Long = defaultInterval

        /**
         * Returns null for an absent key, which lets the caller's elvis pick the default. A
         * present key is passed as its string to DataUsageLevel.fromKey.
         */
        private fun JsonObject.level(key: String): DataUsageLevel? = get(key)?.asString?.let { DataUsageLevel.fromKey(it) }
    }

    /**
     * Private to the serializer but visible to its nested classes, which share these keys with
     * serialize.
     */
    private companion object {
        const val INTENSE = "intense"
        const val HIGH = "high"
        const val BALANCED = "balanced"
        const val LOW = "low"
        const val NO_POWER = "noPower"
        const val CONFIG = "config"
        const val COVERAGE_LIMITED = "coverageLimited"
        const val COVERAGE_NULL = "coverageNull"
        const val COVERAGE_OFF = "coverageOff"
        const val IN_VEHICLE = "inVehicle"
        const val ON_BICYCLE = "onBicycle"
        const val ON_FOOT = "onFoot"
        const val PROCESS = "process"
        const val STILL = "still"
        const val RUNNING = "running"
        const val TILTING = "tilting"
        const val UNKNOWN = "unknown"
        const val WALKING = "walking"
        const val DEFAULT_INTERVAL = "defaultIntervalInMillis"
    }
}
