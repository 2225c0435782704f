/*
 * Maps a BatteryInfo to a flat JSON object and back. serialize writes level and temperature as
 * numbers, writes energy only when it is set, and writes the three enums through their code.
 * deserialize wraps the object in a private class that reads every key once, when it is built. It
 * turns codes back with each enum's fromCode and fills absent keys from UnknownBatteryInfo. Null
 * input gives null in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatteryHealth
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.PlugType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Battery values under their own names, the enums as their codes. A null energy writes no key. A
 * missing key reads as the value of BatteryInfo.UnknownBatteryInfo.
 */
class BatteryInfoSerializer : ItemSerializer<BatteryInfo> {
    override fun serialize(src: BatteryInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(LEVEL, it.level)
            addProperty(TEMPERATURE, it.temperature)
            // A null energy is skipped here, so on read the absent key gives back a null energy.
            it.energy?.let { energy -> addProperty(ENERGY, energy) }
            addProperty(STATUS, it.status.code)
            addProperty(PLUG_TYPE, it.plugType.code)
            addProperty(HEALTH, it.health.code)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): BatteryInfo? = json?.let { JsonBatteryInfo(it as JsonObject) }

    private class JsonBatteryInfo(json: JsonObject) : BatteryInfo {
        override val level: Float = json[LEVEL]?.asFloat ?: BatteryInfo.UnknownBatteryInfo.level
        override val temperature: Int = json[TEMPERATURE]?.asInt ?: BatteryInfo.UnknownBatteryInfo.temperature
        /**
         * Unlike the other fields, energy has no fallback: a missing key stays null instead of
         * taking an UnknownBatteryInfo value.
         */
        override val energy: Double? = json[ENERGY]?.asDouble
        /**
         * The UnknownBatteryInfo status is used when the key is absent. What an unrecognised code
         * gives depends on BatteryStatus.fromCode; PlugType and BatteryHealth below follow the
         * same pattern.
         */
        override val status: BatteryStatus =
            json[STATUS]?.asInt?.let { BatteryStatus.fromCode(it) } ?: BatteryInfo.UnknownBatteryInfo.status
        override val plugType: PlugType =
            json[PLUG_TYPE]?.asInt?.let { PlugType.fromCode(it) } ?: BatteryInfo.UnknownBatteryInfo.plugType
        override val health: BatteryHealth =
            json[HEALTH]?.asInt?.let { BatteryHealth.fromCode(it) } ?: BatteryInfo.UnknownBatteryInfo.health
    }

    companion object {
        private const val LEVEL = "level"
        private const val TEMPERATURE = "temperature"
        private const val ENERGY = "energy"
        private const val STATUS = "status"
        private const val PLUG_TYPE = "plugType"
        private const val HEALTH = "health"
    }
}
