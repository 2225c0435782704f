/*
 * Converts a battery and charge snapshot between CellSignalSnapshot and a JsonObject, with null
 * passed through both ways. serialize writes the five counters as numbers and the battery status
 * as its code. JsonPowerInfo reads them back eagerly, substituting 0 for any missing counter and
 * mapping the status code through BatteryStatus.fromCode. Because 0 is also a possible reading, a
 * missing key and a stored zero look the same after deserialization.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.CellSignalSnapshot
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PowerInfoSerializer : ItemSerializer<CellSignalSnapshot> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): CellSignalSnapshot? {
        if (json == null) return null

        val jsonObject = json as JsonObject
        return JsonPowerInfo(jsonObject)
    }

    override fun serialize(
        m: CellSignalSnapshot?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // m?.let returns null for a null snapshot, so no empty object is produced in that case.
        return m?.let {
            JsonObject().apply {
                addProperty(CHARGE_COUNTER_TAG, it.chargeCounter)
                addProperty(CURRENT_NOW_TAG, it.currentNow)
                addProperty(CURRENT_AVERAGE_TAG, it.currentAverage)
                addProperty(CAPACITY_TAG, it.capacity)
                addProperty(ENERGY_COUNTER_TAG, it.energyCounter)
                // Only the numeric code is stored, so the reader has to go through fromCode to
                // rebuild the enum value.
                addProperty(BATTERY_STATUS_TAG, it.batteryStatus.code)
            }
        }
    }

    internal class JsonPowerInfo(json: JsonObject): CellSignalSnapshot {
        override val chargeCounter: Int = json.get(CHARGE_COUNTER_TAG)?.asInt ?: 0
        override val currentNow: Int = json.get(CURRENT_NOW_TAG)?.asInt ?: 0
        override val currentAverage: Int = json.get(CURRENT_AVERAGE_TAG)?.asInt ?: 0
        override val capacity: Int = json.get(CAPACITY_TAG)?.asInt ?: 0
        /**
         * energyCounter is the only Long and is read with asLong, so values beyond the Int range
         * survive the round trip.
         */
        override val energyCounter: Long = json.get(ENERGY_COUNTER_TAG)?.asLong ?: 0
        /**
         * The code is mapped back through BatteryStatus.fromCode. A missing key gives UNKNOWN.
         */
        override val batteryStatus: BatteryStatus = json.get(BATTERY_STATUS_TAG)?.asInt?.let {
            BatteryStatus.fromCode(it)
        } ?: BatteryStatus.UNKNOWN
    }

    companion object {
        private const val CHARGE_COUNTER_TAG = "chargeCounter"
        private const val CURRENT_NOW_TAG = "currentNow"
        private const val CURRENT_AVERAGE_TAG = "currentAverage"
        private const val CAPACITY_TAG = "capacity"
        private const val ENERGY_COUNTER_TAG = "energyCounter"
        private const val BATTERY_STATUS_TAG = "batteryStatus"
    }
}
