/*
 * Defines tuning settings with a built-in default set and JSON conversion in both directions.
 * toJsonString and parse use one serializer, which the companion creates lazily and shares.
 */
package com.zalrobex.weplansdk

interface SdkSettings2 {
    fun getMaxRetries(): Int
    fun getTimeoutMillis(): Long
    fun getBatchSize(): Int
    fun getThreadCount(): Int
    fun toJsonString(): String = parser.toJson(this)

    object DefaultSdkSettings : SdkSettings2 {
        override fun getMaxRetries(): Int = 50
        override fun getTimeoutMillis(): Long = 900000L
        override fun getBatchSize(): Int = 1000
        override fun getThreadCount(): Int = 8
    }

    companion object SdkSettingsParser {
        private val parser: JsonConverter<SdkSettings2> by lazy {
            SerializerFactory.createSerializer(SdkSettings2::class.java)
        }

        /**
         * The unchecked as cast throws when the parser returns anything that is not an
         * SdkSettings2, including null.
         */
        fun parse(json: String): SdkSettings2 {
            return parser.parseObject(json) as SdkSettings2
        }
    }
}
