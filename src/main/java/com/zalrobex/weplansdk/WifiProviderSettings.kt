package com.zalrobex.weplansdk

/**
 * The Wi-Fi provider settings the remote config carries under sdk_wifi_provider: profile settings
 * read back through WifiProviderSettingsSerializer.
 */
interface WifiProviderSettings : ProfileSettings {

    companion object {
        /**
         * Built on the first fromJson call and reused for later calls.
         */
        private val converter: JsonConverter<WifiProviderSettings> by lazy {
            SerializerFactory.createSerializer(WifiProviderSettings::class.java)
        }

        /**
         * A null string yields null without touching the converter.
         */
        fun fromJson(string: String?): WifiProviderSettings? {
            if (string == null) return null
            return converter.parseObject(string)
        }
    }

    /**
     * Used when no settings have been received: the default profile settings.
     */
    object Default : WifiProviderSettings, ProfileSettings by ProfileSettings.DefaultProfileSettings
}
