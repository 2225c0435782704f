/*
 * Reads and writes SettingsContract as a flat JSON object whose keys differ from the property
 * names; for example, retryCount is stored under "minWindowMobilityChange" and factor under
 * "triggerLockGpsSpeed". serialize and MobilityIntervalSettingsJson each spell out the same nine
 * keys, so renaming a key in only one place makes that setting fall back to its default on
 * reading.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SettingsContract
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class MobilityIntervalSettingsSerializer : ItemSerializer<SettingsContract> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SettingsContract? {
        return (json as JsonObject?)?.let { MobilityIntervalSettingsJson(it) }
    }

    override fun serialize(
        src: SettingsContract?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                // Seven values are integers, factor is a Double and isEnabled is a boolean,
                // matching asInt, asDouble and asBoolean on the reading side.
                addProperty("enabled", isEnabled)
                addProperty("minWindowMobilityChange", retryCount)
                addProperty("hintMaxTimeCellMinutes", timeoutSeconds)
                addProperty("hintNeighboringCellsMin", minSamples)
                addProperty("hintCellsMinForInVehicle", batchSize)
                addProperty("hintCellsMaxForStill", priority)
                addProperty("hintConcentratedCellsMinForInVehicle", maxAttempts)
                addProperty("triggerLockGpsSpeed", factor)
                addProperty("unlockStillLocationDistance", limit)
            }
        }
    }

    /**
     * Copies every key once at construction and takes the matching
     * SettingsContract.DefaultSettings value for each absent key; for example, an object holding
     * only "enabled": false yields isEnabled false and defaults for the other eight.
     */
    class MobilityIntervalSettingsJson(json: JsonObject) : SettingsContract {
        override val isEnabled: Boolean =
            json["enabled"]?.asBoolean ?: SettingsContract.DefaultSettings.isEnabled

        override val retryCount: Int =
            json["minWindowMobilityChange"]?.asInt ?: SettingsContract.DefaultSettings.retryCount

        override val timeoutSeconds: Int =
            json["hintMaxTimeCellMinutes"]?.asInt ?: SettingsContract.DefaultSettings.timeoutSeconds

        override val minSamples: Int =
            json["hintNeighboringCellsMin"]?.asInt ?: SettingsContract.DefaultSettings.minSamples

        override val batchSize: Int =
            json["hintCellsMinForInVehicle"]?.asInt ?: SettingsContract.DefaultSettings.batchSize

        override val priority: Int =
            json["hintCellsMaxForStill"]?.asInt ?: SettingsContract.DefaultSettings.priority

        override val maxAttempts: Int =
            json["hintConcentratedCellsMinForInVehicle"]?.asInt ?: SettingsContract.DefaultSettings.maxAttempts

        /**
         * Read with asDouble, so a stored integer such as 3 comes back as 3.0.
         */
        override val factor: Double =
            json["triggerLockGpsSpeed"]?.asDouble ?: SettingsContract.DefaultSettings.factor

        override val limit: Int =
            json["unlockStillLocationDistance"]?.asInt ?: SettingsContract.DefaultSettings.limit
    }
}
