/*
 * Converts round-trip-time statistics (min, max, avg, mDev) between LatencyInfo and a JsonObject
 * keyed by the same four names. Values are written exactly as held, without the three-decimal
 * rounding that PingJitterSerializer applies. JsonPingRtt reads each of them back once, at
 * construction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionTestResult.TestStats.LatencyInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class PingRttSerializer: ItemSerializer<LatencyInfo> {

    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?
    ): LatencyInfo {
        return JsonPingRtt(json as JsonObject)
    }

    override fun serialize(
        src: LatencyInfo,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {

        return JsonObject().apply {
            addProperty(MIN_TAG, src.min)
            addProperty(MAX_TAG, src.max)
            addProperty(AVG_TAG, src.avg)
            addProperty(MDEV_TAG, src.mDev)
        }
    }

    internal class JsonPingRtt(jsonObject: JsonObject): LatencyInfo {
        /**
         * No key has a fallback or -1.0 marker here; all four are expected in the object.
         */
        override val min: Double = jsonObject.get(MIN_TAG).asDouble
        override val max: Double = jsonObject.get(MAX_TAG).asDouble
        override val avg: Double = jsonObject.get(AVG_TAG).asDouble
        override val mDev: Double = jsonObject.get(MDEV_TAG).asDouble
    }

    companion object {
        private const val MIN_TAG = "min"
        private const val MAX_TAG = "max"
        private const val AVG_TAG = "avg"
        private const val MDEV_TAG = "mDev"
    }
}
