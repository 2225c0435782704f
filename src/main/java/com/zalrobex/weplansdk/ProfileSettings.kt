/*
 * Describes a profile's settings, with a JSON parser in the companion and a constant default
 * object. isCollectionEnabled is true only when anonymous local mode is off and isLegacyMode is
 * true, so it is false for DefaultProfileSettings, whose isLegacyMode is false. fromJson returns
 * null for a null string and otherwise returns whatever the converter parses.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.date.WeplanDate

interface ProfileSettings {
    val version: Int
    val isEnabled: Boolean
    val allowedSources: List<String>
    val filteredEvents: List<String>

    val lastUpdate: WeplanDate

    val retryLimit: Int
    val isCollectionEnabled: Boolean
        get() = !SdkPartnerProfile.isAnonymousLocalModeEnabled() && isLegacyMode
    val isLegacyMode: Boolean
    val isWifiOnly: Boolean
    val batchSize: Int

    companion object {

        /**
         * Built on the first fromJson call and reused after that.
         */
        private val converter: JsonConverter<ProfileSettings> by lazy {
            SerializerFactory.createSerializer<ProfileSettings>(
                ProfileSettings::class.java)
        }

        fun fromJson(string: String?): ProfileSettings? {
            if (string == null) return null
            return converter.parseObject(string)
        }

    }

    /**
     * Every getter returns a constant: version 7, enabled, empty source and event lists, not Wi-Fi
     * only, batch size 1, lastUpdate WeplanDate(0) and retryLimit 7.
     */
    object DefaultProfileSettings : ProfileSettings {
        override val version: Int
            get() = 7

        override val isEnabled: Boolean
            get() = true

        override val allowedSources: List<String>
            get() = emptyList()
        override val filteredEvents: List<String>
            get() = emptyList()
        override val isLegacyMode: Boolean
            get() = false
        override val isWifiOnly: Boolean
            get() = false
        override val batchSize: Int
            get() = 1
        override val lastUpdate: WeplanDate
            get() = WeplanDate(0)

        override val retryLimit: Int
            get() = 7

    }
}

/**
 * The forms the syncable data cleaner reads: retryLimit is the retention in days (7 by default),
 * and cleanup runs while the profile is enabled.
 */
val ProfileSettings.retentionDays: Int
    get() = retryLimit

fun ProfileSettings.isCleanupEnabled(): Boolean = isEnabled
