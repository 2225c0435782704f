/*
 * Web analysis settings, with a disabled default object, extra members that fall back to fixed
 * defaults, and JSON conversion through a lazily built converter. fromJson returns null for null
 * input, and toJsonString serializes any implementation with the same converter.
 */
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
     * Off by default but enabled in background, with a 60-second interval, the default timeout
     * config for every network setting and no filters.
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

    /**
     * The web analysis settings as WebSettingsSerializer reads and writes them ("base" and the five
     * per-network profiles). No caller pairs them with the members above, so they keep their own
     * defaults.
     */
    val urlList: List<String> get() = WebAnalysisSettingsDefault.urlList
    val banTimeMinutes: Int get() = WebAnalysisSettingsDefault.banTimeMinutes
    val syncTimingInfo: Boolean get() = WebAnalysisSettingsDefault.syncTimingInfo
    val saveEntryResourceList: Boolean get() = WebAnalysisSettingsDefault.saveEntryResourceList
    /**
     * Each per-network profile is TimeoutConfig.DefaultTimeoutConfig unless an implementation
     * overrides it.
     */
    val profile2g: TimeoutConfig get() = TimeoutConfig.DefaultTimeoutConfig
    val profile3g: TimeoutConfig get() = TimeoutConfig.DefaultTimeoutConfig
    val profile4g: TimeoutConfig get() = TimeoutConfig.DefaultTimeoutConfig
    val profile5g: TimeoutConfig get() = TimeoutConfig.DefaultTimeoutConfig
    val profileWifi: TimeoutConfig get() = TimeoutConfig.DefaultTimeoutConfig

    /**
     * Defaults of the "base" values: no URLs, no ban time, neither timing info nor entry resources
     * kept.
     */
    object WebAnalysisSettingsDefault {
        val urlList: List<String> = emptyList()
        const val banTimeMinutes: Int = 0
        const val syncTimingInfo: Boolean = false
        const val saveEntryResourceList: Boolean = false
    }

    companion object {

        /**
         * Built on first use by either fromJson or toJsonString and then shared by every instance.
         */
        private val converter: JsonConverter<WebSettings2> by lazy {
            SerializerFactory.createSerializer<WebSettings2>(
                WebSettings2::class.java)
        }

        fun fromJson(string: String?): WebSettings2? {
            if (string == null) return null
            return converter.parseObject(string)
        }

    }

    /**
     * Goes through the companion's private converter, so the first call here also creates the
     * converter.
     */
    fun toJsonString(): String = converter.toJson(this)
}
