package com.zalrobex.weplansdk

interface ScanSetting {
    val shortTimeout: Long
    val longTimeout: Long

    /**
     * Uses the single serializer built for ScanSetting.
     */
    fun toJsonString(): String = getSerializer().toJson(this)

    object DefaultTimeoutConfig : ScanSetting {
        override val shortTimeout: Long = 10000L
        override val longTimeout: Long = 30000L
    }

    companion object {

        /**
         * Created once on first use and shared by toJsonString and fromJson.
         */
        private val serializerLazy = lazy { SerializerFactory.createSerializer(ScanSetting::class.java) }
        private fun getSerializer(): JsonConverter<ScanSetting> = serializerLazy.value

        fun fromJson(jsonString: String?): ScanSetting? {
            // Null input gives null without calling the parser.
            if (jsonString == null) return null
            return getSerializer().parseObject(jsonString) as ScanSetting?
        }
    }
}
