package com.zalrobex.weplansdk

interface WebSettings2 {
    val isEnabled: Boolean
    val intervalSeconds: Int
    val wifiSetting: TimeoutConfig
    val mobileSetting: TimeoutConfig
    val cellSetting: TimeoutConfig
    val locationSetting: TimeoutConfig
    val serviceSetting: TimeoutConfig
    val isEnabledInBackground: Boolean
    val filters: List<WebRuleFilter>

    /**
     * Defaults: disabled, 60-second interval, enabled in background, default timeouts everywhere,
     * no filters.
     */
    object DefaultScanConfig : WebSettings2 {
        override val isEnabled: Boolean = false
        override val intervalSeconds: Int = 60
        override val wifiSetting: TimeoutConfig = TimeoutConfig.DefaultTimeoutConfig
        override val mobileSetting: TimeoutConfig = TimeoutConfig.DefaultTimeoutConfig
        override val isEnabledInBackground: Boolean = true
        override val cellSetting: TimeoutConfig = TimeoutConfig.DefaultTimeoutConfig
        override val locationSetting: TimeoutConfig = TimeoutConfig.DefaultTimeoutConfig
        override val serviceSetting: TimeoutConfig = TimeoutConfig.DefaultTimeoutConfig
        override val filters: List<WebRuleFilter>
            get() = emptyList()
    }

    companion object {

        /**
         * Created on first use and shared by fromJson and toJsonString.
         */
        private val converter: JsonConverter<WebSettings2> by lazy {
            SerializerFactory.createSerializer<WebSettings2>(
                WebSettings2::class.java)
        }

        /**
         * A null string yields null without parsing.
         */
        fun fromJson(string: String?): WebSettings2? {
            if (string == null) return null
            return converter.parseObject(string)
        }

    }

    /**
     * Serializes through the same companion converter that fromJson uses.
     */
    fun toJsonString(): String = converter.toJson(this)
}
