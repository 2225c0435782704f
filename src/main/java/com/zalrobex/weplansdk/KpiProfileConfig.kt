/*
 * Declares the settings of a KPI profile and resolves four of them per connection kind. Each of
 * the four getters maps Wi-Fi to its own field and maps all mobile kinds from 2G to 5G to one
 * shared field. Unknown maps to either 0 or intervalSeconds. The companion parses a profile from a
 * string through a serializer that is created once. DefaultKpiProfileConfig supplies fixed values
 * and takes its data-policy members from DataPolicy.Enabled.
 */
package com.zalrobex.weplansdk

/**
 * KPI profile configuration; per-connection values are resolved from the settings below.
 */
interface KpiProfileConfig : DataPolicy {
    val thresholdMs: Long
    val delayMs: Long

    val warmupSeconds: Int
    val minSamples: Int
    val maxSamples: Int

    val intervalSeconds: Int

    val daysOfWeek: List<Int>
    val hoursOfDay: List<Int>

    val minDelay: Int
    val isBackgroundAllowed: Boolean
    val activeStates: List<ScreenState>

    val isWifiOnly: Boolean
    val samplingRate: Float

    val mobileLimit: Long
    val wifiLimit: Long

    val coverageTypes: List<CoverageType2>
    val networkTypes: List<ConnectionType3>

    /**
     * Wi-Fi reads wifiLimit, and every mobile generation shares mobileLimit. Unknown gets 0. With
     * the default config, every case yields 0.
     */
    fun getTimeoutMs(kpiProfile: ConnectionKind): Long {
        return when (kpiProfile) {
            ConnectionKind.MobileWifi -> wifiLimit
            ConnectionKind.Mobile2G -> mobileLimit
            ConnectionKind.Mobile3G -> mobileLimit
            ConnectionKind.Mobile4G -> mobileLimit
            ConnectionKind.Mobile5G -> mobileLimit
            ConnectionKind.Unknown -> 0L
        }
    }

    /**
     * Follows the same split as getTimeoutMs: Wi-Fi takes thresholdMs, 2G to 5G take delayMs, and
     * Unknown gets 0.
     */
    fun getWindowMs(kpiProfile: ConnectionKind): Long {
        return when (kpiProfile) {
            ConnectionKind.MobileWifi -> thresholdMs
            ConnectionKind.Mobile2G -> delayMs
            ConnectionKind.Mobile3G -> delayMs
            ConnectionKind.Mobile4G -> delayMs
            ConnectionKind.Mobile5G -> delayMs
            ConnectionKind.Unknown -> 0L
        }
    }

    /**
     * Unlike the two Long getters, Unknown falls back to intervalSeconds here, not 0. With the
     * defaults, Wi-Fi gives warmupSeconds (30), any mobile kind gives maxSamples (60), and Unknown
     * gives 60.
     */
    fun getMaxCount(kpiProfile: ConnectionKind): Int {
        return when (kpiProfile) {
            ConnectionKind.MobileWifi -> warmupSeconds
            ConnectionKind.Mobile2G -> maxSamples
            ConnectionKind.Mobile3G -> maxSamples
            ConnectionKind.Mobile4G -> maxSamples
            ConnectionKind.Mobile5G -> maxSamples
            ConnectionKind.Unknown -> intervalSeconds
        }
    }

    /**
     * With the defaults, Wi-Fi gives minSamples (10) and 2G to 5G give minDelay (10). Unknown
     * gives intervalSeconds (60), so for Unknown the min count equals the result of getMaxCount.
     */
    fun getMinCount(kpiProfile: ConnectionKind): Int {
        return when (kpiProfile) {
            ConnectionKind.MobileWifi -> minSamples
            ConnectionKind.Mobile2G -> minDelay
            ConnectionKind.Mobile3G -> minDelay
            ConnectionKind.Mobile4G -> minDelay
            ConnectionKind.Mobile5G -> minDelay
            ConnectionKind.Unknown -> intervalSeconds
        }
    }

    companion object {

        /**
         * The serializer is created on first access and then reused by every later fromName call.
         */
        private val logger: JsonConverter<KpiProfileConfig> by lazy {
            SerializerFactory.createSerializer(KpiProfileConfig::class.java)
        }

        fun fromName(name: String?): KpiProfileConfig? {
            // A null name yields null without creating the serializer. Any other string is parsed
            // as serialized profile data, not looked up by name.
            return name?.run { logger.parseObject(name) as KpiProfileConfig }
        }
    }

    /**
     * Each getter builds its value on every access, so the list properties return a new list
     * instance per call.
     */
    object DefaultKpiProfileConfig : KpiProfileConfig, DataPolicy by DataPolicy.Enabled {

        override val isBackgroundAllowed: Boolean
            get() = false

        override val isWifiOnly: Boolean
            get() = false

        // General
        override val intervalSeconds: Int
            get() = 60

        // WiFi
        override val warmupSeconds: Int
            get() = 30

        // Network
        override val mobileLimit: Long
            get() = 0L
        override val wifiLimit: Long
            get() = 0L

        // Other
        override val delayMs: Long
            get() = 0L
        override val minDelay: Int
            get() = 10
        override val thresholdMs: Long
            get() = 0L

        override val activeStates: List<ScreenState>
            get() = listOf(ScreenState.ACTIVE, ScreenState.INACTIVE)
        override val samplingRate: Float
            get() = 0f

        override val minSamples: Int
            get() = 10
        override val maxSamples: Int
            get() = 60

        override val coverageTypes: List<CoverageType2>
            get() = listOf(CoverageType2.COVERAGE_2G, CoverageType2.COVERAGE_3G,
                CoverageType2.COVERAGE_4G, CoverageType2.COVERAGE_5G)

        override val networkTypes: List<ConnectionType3>
            get() =
                listOf(ConnectionType3.MOBILE, ConnectionType3.UNKNOWN)

        /**
         * Together with daysOfWeek, this covers all 24 hours and seven days, so the default
         * profile places no time restriction.
         */
        override val hoursOfDay: List<Int>
            get() = (0..23).toList()
        override val daysOfWeek: List<Int>
            get() = (1..7).toList()
    }
}
