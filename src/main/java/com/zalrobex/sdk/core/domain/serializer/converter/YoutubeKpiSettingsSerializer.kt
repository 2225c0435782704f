/*
 * Maps YoutubeKpiSettings to a JSON object that holds at most a "videoId" string, and back.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeKpiSettings
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * YoutubeKpiSettings carries the video the test plays ("videoId"); an object without it reads back
 * as YoutubeKpiSettings.Default.
 */
class YoutubeKpiSettingsSerializer : ItemSerializer<YoutubeKpiSettings> {

    /**
     * A null videoId writes an empty object, which reads back as YoutubeKpiSettings.Default.
     */
    override fun serialize(src: YoutubeKpiSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        src?.let { JsonObject().apply { it.videoId?.let { videoId -> addProperty("videoId", videoId) } } }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): YoutubeKpiSettings? =
        json?.let {
            // Unlike the other serializers here, a non-object element does not throw: the safe
            // cast yields null and the result is Default. A JSON null id is treated as absent, and
            // asString turns a numeric id such as 42 into "42".
            val videoId = (it as? JsonObject)?.get("videoId")?.takeUnless { id -> id.isJsonNull }?.asString
            // Any non-null id gives a new anonymous settings object instead of Default.
            if (videoId == null) YoutubeKpiSettings.Default else object : YoutubeKpiSettings {
                override val videoId: String? = videoId
            }
        }
}
