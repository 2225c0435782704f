package com.zalrobex.weplansdk

interface TimeoutConfig {
    val shortTimeout: Long
    val longTimeout: Long

    /**
     * Uses the single serializer built for TimeoutConfig.
     */
    fun toJsonString(): String = getSerializer().toJson(this)

    object DefaultTimeoutConfig : TimeoutConfig {
        override val shortTimeout: Long = 10000L
        override val longTimeout: Long = 30000L
    }

    companion object {

        /**
         * Created once on first use and shared by toJsonString and fromJsonString.
         */
        private val serializerLazy = lazy { SerializerFactory.createSerializer(TimeoutConfig::class.java) }
        private fun getSerializer(): JsonConverter<TimeoutConfig> = serializerLazy.value

        fun fromJsonString(jsonString: String?): TimeoutConfig? {
            // Null input gives null without calling the parser.
            if (jsonString == null) return null
            return getSerializer().parseObject(jsonString) as TimeoutConfig?
        }
    }
}
