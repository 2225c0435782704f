/*
 * Describes how a periodic data wake-up is scheduled (retry count, wake-up mode, interval, timeout
 * and expiry), with fixed fallback values and a parser that reads the settings from JSON.
 */
package com.zalrobex.weplansdk

interface DataSettings {
    val maxRetries: Int
    val mode: WakeupType
    val intervalMillis: Long
    val timeoutMillis: Long
    val expirationMillis: Long

    /**
     * Fallback alarm settings: first sync after 1 minute, then every 15 minutes, with a 1-hour deadline.
     */
    object DefaultSettings : DataSettings {
        override val maxRetries: Int = 3
        override val mode: WakeupType = WakeupType.Default
        override val intervalMillis: Long = 60_000L
        override val timeoutMillis: Long = 15 * 60_000L
        override val expirationMillis: Long = 60 * 60_000L
    }

    companion object {
        /**
         * Lazy, so the serializer is built only on the first fromJson call and is then reused.
         */
        private val serializer: JsonConverter<DataSettings> by lazy {
            SerializerFactory.createSerializer(DataSettings::class.java)
        }

        fun fromJson(json: String): DataSettings? = serializer.parseObject(json)
    }
}
