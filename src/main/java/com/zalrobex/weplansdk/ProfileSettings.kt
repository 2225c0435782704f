package com.zalrobex.weplansdk

interface ProfileSettings {
    val version: Int
    val isEnabled: Boolean

    companion object {

        /**
         * Built on the first fromJson call and reused for later calls.
         */
        private val converter: JsonConverter<ProfileSettings> by lazy {
            SerializerFactory.createSerializer<ProfileSettings>(
                ProfileSettings::class.java)
        }

        /**
         * A null string yields null without touching the converter; otherwise the parser decides
         * the result.
         */
        fun fromJson(string: String?): ProfileSettings? {
            if (string == null) return null
            return converter.parseObject(string)
        }

    }

    object DefaultProfileSettings : ProfileSettings {
        override val version: Int
            get() = 7

        override val isEnabled: Boolean
            get() = true

    }
}
