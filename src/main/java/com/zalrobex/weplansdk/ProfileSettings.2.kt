package com.zalrobex.weplansdk

import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.date.WeplanDate

interface ProfileSettings {
    val allowedSources: List<String>
    val filteredEvents: List<String>

    val lastUpdate: WeplanDate

    val retryLimit: Int
    /**
     * Requires both legacy mode and anonymous local mode being off; the defaults set legacy mode
     * false, so collection is off by default.
     */
    val isCollectionEnabled: Boolean
        get() = !SdkPartnerProfile.isAnonymousLocalModeEnabled() && isLegacyMode
    val isLegacyMode: Boolean
    val isWifiOnly: Boolean
    val batchSize: Int

    /**
     * Used when no profile has been parsed: no sources, no filtered events, batches of one.
     */
    object DefaultProfileSettings: ProfileSettings {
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

    companion object {
        /**
         * Built on first use, so a null json never creates the serializer.
         */
        private val serializer by lazy { SerializerFactory.createSerializer(ProfileSettings::class.java) }

        fun fromJson(json: String?): ProfileSettings? {
            return json?.let { serializer.fromJson(it) }
        }
    }
}
