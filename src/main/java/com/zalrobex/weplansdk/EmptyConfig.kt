/*
 * A setting type with no members, parsed from JSON; a null string returns null before the lazily
 * created serializer is ever built.
 */
package com.zalrobex.weplansdk

interface EmptyConfig {

    object DefaultEmptyConfig: EmptyConfig

    companion object {
        private val serializerLazy: JsonConverter<EmptyConfig> by lazy {
            SerializerFactory.createSerializer(EmptyConfig::class.java)
        }

        private fun getSerializer(): JsonConverter<EmptyConfig> = serializerLazy

        fun parse(settingJson: String?): EmptyConfig? {
            settingJson ?: return null
            return getSerializer().parseObject(settingJson)
        }
    }
}
