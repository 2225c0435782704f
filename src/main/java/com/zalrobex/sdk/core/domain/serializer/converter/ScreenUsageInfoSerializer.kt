/*
 * Converts screen usage (on time, off time and state) to and from a flat JSON object. serialize
 * writes the times only when present and the state as its code. deserialize wraps the object in a
 * private ScreenUsageInfo that reads the keys once, at construction, and answers the interface
 * getters from those stored values.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Screen on and off times and the screen state as its code. A null time writes no key and reads
 * back as null; a missing state reads as ScreenState.UNKNOWN.
 */
class ScreenUsageInfoSerializer : ItemSerializer<ScreenUsageInfo> {
    /**
     * A null source gives null; otherwise the state key is always written.
     */
    override fun serialize(src: ScreenUsageInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            // Each time is optional. Leaving the key out keeps null distinct from 0 on read.
            it.screenOnTime()?.let { time -> addProperty(SCREEN_ON_TIME, time) }
            it.screenOffTime()?.let { time -> addProperty(SCREEN_OFF_TIME, time) }
            addProperty(SCREEN_STATE, it.getScreenState().code)
        }
    }

    /**
     * The element must be a JSON object; anything else fails the cast.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ScreenUsageInfo? = json?.let { JsonScreenUsageInfo(it as JsonObject) }

    private class JsonScreenUsageInfo(json: JsonObject) : ScreenUsageInfo {
        private val screenOnTime: Long? = json[SCREEN_ON_TIME]?.asLong
        private val screenOffTime: Long? = json[SCREEN_OFF_TIME]?.asLong
        /**
         * The code goes through ScreenState.fromCode; only an absent key gives UNKNOWN directly.
         */
        private val screenState: ScreenState =
            json[SCREEN_STATE]?.asInt?.let { ScreenState.fromCode(it) } ?: ScreenState.UNKNOWN

        override fun screenOnTime(): Long? = screenOnTime
        override fun screenOffTime(): Long? = screenOffTime
        override fun getScreenState(): ScreenState = screenState
    }

    /**
     * The stored key names; renaming one breaks reading earlier data.
     */
    companion object {
        private const val SCREEN_ON_TIME = "screenOnTime"
        private const val SCREEN_OFF_TIME = "screenOffTime"
        private const val SCREEN_STATE = "screenState"
    }
}
