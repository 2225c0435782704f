package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeKpiSettings
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * YoutubeKpiSettings carries no values of its own, so it is written as an empty object and any
 * object reads back as YoutubeKpiSettings.Default.
 */
class YoutubeKpiSettingsSerializer : ItemSerializer<YoutubeKpiSettings> {

    override fun serialize(src: YoutubeKpiSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        src?.let { JsonObject() }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): YoutubeKpiSettings? =
        json?.let { YoutubeKpiSettings.Default }
}
