/*
 * Hands both directions to one DataInfoSettingsSerializer and passes the type and context through
 * unchanged. On read, the resulting ProfileSettings is wrapped so it also satisfies
 * WifiProviderSettings.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ProfileSettings
import com.zalrobex.weplansdk.WifiProviderSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Wi-Fi provider settings are profile settings, so they are written and read in
 * DataInfoSettingsSerializer's keys.
 */
class WifiProviderSettingsSerializer : ItemSerializer<WifiProviderSettings> {

    private val profileSettingsSerializer = DataInfoSettingsSerializer()

    /**
     * The JSON holds only what DataInfoSettingsSerializer writes for the source as profile
     * settings.
     */
    override fun serialize(src: WifiProviderSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        profileSettingsSerializer.serialize(src, typeOfSrc, context)

    /**
     * A null result from the profile serializer stays null and is not wrapped.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WifiProviderSettings? =
        profileSettingsSerializer.deserialize(json, typeOfT, context)?.let { JsonWifiProviderSettings(it) }

    /**
     * The body is empty, so every abstract member here must be covered by the delegated
     * ProfileSettings. Each call forwards to the parsed settings object.
     */
    private class JsonWifiProviderSettings(settings: ProfileSettings) : WifiProviderSettings, ProfileSettings by settings
}
