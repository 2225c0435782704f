/*
 * Describes cache settings as an attempt count, a signal floor, an interval and a timeout. A
 * config is parsed from JSON through a lazily built converter, or taken from a fixed default
 * object.
 */
package com.zalrobex.weplansdk

interface CacheConfig {
    val maxAttempts: Int
    val minSignal: Int
    val intervalMillis: Long
    val timeoutMillis: Long

    /**
     * The weakest scan signal kept, under the name the scan sorter reads it by.
     */
    val minRssi: Int
        get() = minSignal
    companion object CacheConfigLookup {
        private val repository: JsonConverter<CacheConfig> by lazy { SerializerFactory.createSerializer(CacheConfig::class.java) }
        /**
         * Returns null for null data without building the converter, since the lazy repository is
         * only touched inside let.
         */
        fun parse(data: String?): CacheConfig? {
            return data?.let { repository.parseObject(it) as CacheConfig? }
        }
    }
    object DefaultCacheConfig: CacheConfig {

        override val maxAttempts: Int
            get() = 10

        /**
         * The -90 floor is also what minRssi returns, because minRssi reads minSignal.
         */
        override val minSignal: Int
            get() = -90

        // 5 minutes
        override val intervalMillis: Long
            get() = 300000L

        // 5 minutes
        override val timeoutMillis: Long
            get() = 300000L

    }
}
