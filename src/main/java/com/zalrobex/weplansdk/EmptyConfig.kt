package com.zalrobex.weplansdk

/**
 * Configuration with no members. parse gives null for a null input.
 */
interface EmptyConfig {

    internal object DefaultEmptyConfig: EmptyConfig

    companion object {
        private val serializer: JsonConverter<EmptyConfig> by lazy {
            SerializerFactory.createSerializer(EmptyConfig::class.java)
        }

        private fun getSerializer(): JsonConverter<EmptyConfig> = serializer

        fun parse(settingJson: String?): EmptyConfig? {
            settingJson ?: return null
            return getSerializer().parseObject(settingJson)
        }
    }
}
