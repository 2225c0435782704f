/*
 * Describes batching, timing, retry, sampling and signal limits, with fixed values in
 * DefaultSettings and parsing through a lazily built JsonConverter.
 */
package com.zalrobex.weplansdk

interface Settings2 {

    val batchSize: Int
    val intervalMillis: Long
    val windowMillis: Long

    val maxRetries: Int
    val maxSamples: Int
    val signalThresholdDbm: Int

    object DefaultSettings : Settings2 {
        override val batchSize: Int
            get() = 20
        /**
         * 30 * 1000 gives 30000 ms, which is thirty seconds. windowMillis below is 3 * 60 * 1000 =
         * 180000 ms, which is three minutes.
         */
        override val intervalMillis: Long
            get() = 30 * 1000L
        override val windowMillis: Long
            get() = 3 * 60 * 1000L
        override val maxRetries: Int
            get() = 5
        override val maxSamples: Int
            get() = 100
        override val signalThresholdDbm: Int
            get() = -65
    }

    companion object {
        private val serializer: JsonConverter<Settings2> by lazy {
            SerializerFactory.createSerializer(Settings2::class.java)
        }

        /**
         * A null string returns null without building the serializer.
         */
        fun parse(string: String?): Settings2? {
            return string?.let { serializer.parseObject(it) }
        }
    }
}
