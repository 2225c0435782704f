/*
 * Defines the SDK's remote configuration as a set of typed getters, one per setting or KPI, plus
 * two lookup methods built on them. getConfigValue turns an SdkConfigKey into a value, often by
 * calling a KPI getter and reading its genPolicy, syncPolicy, endpoint or custom part, and
 * getKpiSettings turns an Event into a whole KPI config. RemoteConfigDefault supplies built-in
 * values for every getter. The companion's getConfig reads KPI configs from RemoteConfigDefault
 * and from no other implementation.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings

interface RemoteConfig {
    /**
     * Because this when is used as a value and has no else branch, the compiler demands a branch
     * for every SdkConfigKey, so a new key will not build until it is mapped here. Each branch
     * calls its getter afresh, so reading KPI_PING_GEN and then KPI_PING_SYNC calls getPingKpi
     * twice, and on RemoteConfigDefault the two values come from two separate config objects.
     */
    fun getConfigValue(key: SdkConfigKey): Any? {
        return when (key) {
            SdkConfigKey.OPT_IN -> isOptIn()
            SdkConfigKey.SDK_WIFI_PROVIDER -> getSdkProfile()
            // Returns only the millis of the profile's lastUpdate, not the profile itself as
            // SDK_WIFI_PROVIDER does.
            SdkConfigKey.SDK_WIFI_PROVIDER_TIMESTAMP -> getSdkProfile().lastUpdate.millis
            SdkConfigKey.SDK_ALARM -> getDataSettings()
            SdkConfigKey.SDK_MOBILITY_SENSOR -> getSensorSettings()
            SdkConfigKey.SDK_MOBILITY_INTERVAL -> getSettingsContract()
            // Key names and getter names do not line up here or in the next few branches
            // (SDK_ENTRY to getCellConfig, SDK_TRIGGER to getStatus, SDK_THROUGHPUT_SAMPLING to
            // getConnectionPolicy), so check this mapping before renaming or changing either side.
            SdkConfigKey.SDK_TEMPORAL_ID -> getConnectionType()
            SdkConfigKey.SDK_PROFILE_LOCATION -> getLocationPolicy()
            SdkConfigKey.SDK_ENTRY -> getCellConfig()
            SdkConfigKey.SDK_TRIGGER -> getStatus()
            SdkConfigKey.SDK_DATA_INFO -> getProfileSettings()
            SdkConfigKey.SDK_THROUGHPUT_SAMPLING -> getConnectionPolicy()
            SdkConfigKey.AUTH_AMAZON_CREDENTIAL -> getFirehoseCredential()
            SdkConfigKey.TESTING -> getTestingValue()
            // Both optional-info keys read one part of getOptionalInfo: this key goes through
            // isEnabled() and the next one through value.
            SdkConfigKey.REMOTE_ANALYTICS_ENABLED_KEY -> getOptionalInfo().isEnabled()
            SdkConfigKey.MEASUREMENT_PROTOCOL_API_SECRET_KEY -> getOptionalInfo().value
            SdkConfigKey.KPI_LOCATION_GEN -> getCustomGenKpi().genPolicy
            SdkConfigKey.KPI_LOCATION_SYNC -> getCustomGenKpi().syncPolicy
            SdkConfigKey.KPI_LOCATION_END -> getCustomGenKpi().endpoint
            SdkConfigKey.KPI_LOCATION_CUSTOM -> getCustomGenKpi().custom

            // CellDataEvent in getKpiSettings goes through this same getter, getCustomActiveKpi.
            SdkConfigKey.KPI_CELL_DATA_GEN -> getCustomActiveKpi().genPolicy
            SdkConfigKey.KPI_CELL_DATA_SYNC -> getCustomActiveKpi().syncPolicy
            SdkConfigKey.KPI_CELL_DATA_END -> getCustomActiveKpi().endpoint
            SdkConfigKey.KPI_CELL_DATA_CUSTOM -> getCustomActiveKpi().custom

            SdkConfigKey.KPI_PHONE_CALL_GEN -> getPhoneCallKpi().genPolicy
            SdkConfigKey.KPI_PHONE_CALL_SYNC -> getPhoneCallKpi().syncPolicy
            SdkConfigKey.KPI_PHONE_CALL_END -> getPhoneCallKpi().endpoint
            SdkConfigKey.KPI_PHONE_CALL_CUSTOM -> getPhoneCallKpi().custom

            SdkConfigKey.KPI_WIFI_SCAN_GEN -> getWifiScanKpi().genPolicy
            SdkConfigKey.KPI_WIFI_SCAN_SYNC -> getWifiScanKpi().syncPolicy
            SdkConfigKey.KPI_WIFI_SCAN_END -> getWifiScanKpi().endpoint
            SdkConfigKey.KPI_WIFI_SCAN_CUSTOM -> getWifiScanKpi().custom

            SdkConfigKey.KPI_VIDEO_GEN -> getVideoKpi().genPolicy
            SdkConfigKey.KPI_VIDEO_SYNC -> getVideoKpi().syncPolicy
            SdkConfigKey.KPI_VIDEO_END -> getVideoKpi().endpoint
            SdkConfigKey.KPI_VIDEO_CUSTOM -> getVideoKpi().custom

            SdkConfigKey.KPI_WEB_GEN -> getWebKpi().genPolicy
            SdkConfigKey.KPI_WEB_SYNC -> getWebKpi().syncPolicy
            SdkConfigKey.KPI_WEB_END -> getWebKpi().endpoint
            SdkConfigKey.KPI_WEB_CUSTOM -> getWebKpi().custom

            SdkConfigKey.KPI_SPEEDTEST_GEN -> getSpeedTestKpi().genPolicy
            SdkConfigKey.KPI_SPEEDTEST_SYNC -> getSpeedTestKpi().syncPolicy
            SdkConfigKey.KPI_SPEEDTEST_END -> getSpeedTestKpi().endpoint
            // The speed test custom part is cast to SpeedTestConfig2, and the three keys each
            // return one of its fields; a custom value of any other type throws ClassCastException
            // here.
            SdkConfigKey.KPI_SPEEDTEST_CUSTOM -> (getSpeedTestKpi().custom as SpeedTestConfig2).speedTestResult
            SdkConfigKey.KPI_SPEEDTEST_CUSTOM_TEST_SERVER -> (getSpeedTestKpi().custom as SpeedTestConfig2).server
            SdkConfigKey.KPI_SPEEDTEST_CUSTOM_TEST_CONFIG -> (getSpeedTestKpi().custom as SpeedTestConfig2).config

            SdkConfigKey.KPI_INDOOR_GEN -> getNestedCustomKpi().genPolicy
            SdkConfigKey.KPI_INDOOR_SYNC -> getNestedCustomKpi().syncPolicy
            SdkConfigKey.KPI_INDOOR_END -> getNestedCustomKpi().endpoint
            SdkConfigKey.KPI_INDOOR_CUSTOM -> getNestedCustomKpi().custom

            SdkConfigKey.KPI_LOCATION_CELL_GEN -> getLocationCellKpi().genPolicy
            SdkConfigKey.KPI_LOCATION_CELL_SYNC -> getLocationCellKpi().syncPolicy
            SdkConfigKey.KPI_LOCATION_CELL_END -> getLocationCellKpi().endpoint
            SdkConfigKey.KPI_LOCATION_CELL_CUSTOM -> getLocationCellKpi().custom

            SdkConfigKey.KPI_PING_GEN -> getPingKpi().genPolicy
            SdkConfigKey.KPI_PING_SYNC -> getPingKpi().syncPolicy
            SdkConfigKey.KPI_PING_END -> getPingKpi().endpoint
            SdkConfigKey.KPI_PING_CUSTOM -> getPingKpi().custom

            SdkConfigKey.KPI_GLOBAL_THROUGHPUT_GEN -> getGlobalThroughputKpi().genPolicy
            SdkConfigKey.KPI_GLOBAL_THROUGHPUT_SYNC -> getGlobalThroughputKpi().syncPolicy
            SdkConfigKey.KPI_GLOBAL_THROUGHPUT_END -> getGlobalThroughputKpi().endpoint
            SdkConfigKey.KPI_GLOBAL_THROUGHPUT_CUSTOM -> getGlobalThroughputKpi().custom

            SdkConfigKey.KPI_TRACEROUTE_GEN -> getTraceRouteKpi().genPolicy
            SdkConfigKey.KPI_TRACEROUTE_SYNC -> getTraceRouteKpi().syncPolicy
            SdkConfigKey.KPI_TRACEROUTE_END -> getTraceRouteKpi().endpoint
            // Same pattern as the speed test keys: custom must be TraceRouteSettings, with CUSTOM
            // returning its kpiSettings and PARAMS its params, or the cast throws.
            SdkConfigKey.KPI_TRACEROUTE_CUSTOM -> (getTraceRouteKpi().custom as TraceRouteSettings).kpiSettings
            SdkConfigKey.KPI_TRACEROUTE_PARAMS -> (getTraceRouteKpi().custom as TraceRouteSettings).params

            SdkConfigKey.KPI_YOUTUBE_GEN -> getYoutubeKpi().genPolicy
            SdkConfigKey.KPI_YOUTUBE_SYNC -> getYoutubeKpi().syncPolicy
            SdkConfigKey.KPI_YOUTUBE_END -> getYoutubeKpi().endpoint
            // Custom must be YoutubeSettings, or the cast throws ClassCastException.
            SdkConfigKey.KPI_YOUTUBE_CUSTOM -> (getYoutubeKpi().custom as YoutubeSettings).kpiSettings
            SdkConfigKey.KPI_YOUTUBE_PARAMS -> (getYoutubeKpi().custom as YoutubeSettings).params
            // UNKNOWN yields Unit, not null, so a caller that tests the result for null sees a
            // non-null value.
            SdkConfigKey.UNKNOWN -> Unit
        }
    }

    /**
     * Each listed Event maps to one KPI getter, so PingEvent returns getPingKpi() and
     * IndoorOutdoorEvent returns getNestedCustomKpi(). Any Event not listed falls to
     * KpiConfig.EmptyKpiConfig rather than failing, so a new Event gets real settings only once it
     * has a branch here.
     */
    fun getKpiSettings(kpiMetadata: Event): KpiConfig {
        return when (kpiMetadata) {
            Event.LocationEvent -> getCustomGenKpi()
            Event.PingEvent -> getPingKpi()
            Event.CellDataEvent -> getCustomActiveKpi()
            Event.TraceRouteEvent -> getTraceRouteKpi()
            Event.VideoEvent -> getVideoKpi()
            Event.WebEvent -> getWebKpi()
            Event.ScanWifiEvent -> getWifiScanKpi()
            Event.IndoorOutdoorEvent -> getNestedCustomKpi()
            Event.GlobalThroughputEvent -> getGlobalThroughputKpi()
            Event.SpeedTestEvent -> getSpeedTestKpi()
            Event.YoutubeEvent -> getYoutubeKpi()
            Event.PhoneEvent -> getPhoneCallKpi()
            Event.LocationCellEvent -> getLocationCellKpi()
            else -> KpiConfig.EmptyKpiConfig
        }
    }

    /**
     * Read by getConfigValue for SdkConfigKey.TESTING.
     */
    fun getTestingValue() : String

    /**
     * The KPI getters below each back four or five SdkConfigKey entries in getConfigValue and one
     * Event in getKpiSettings. For YouTube, speed test and traceroute, an implementation must
     * return a custom part of the type those casts expect.
     */
    fun getYoutubeKpi(): KpiConfig.YoutubeKpiConfig
    fun getOptionalInfo(): OptionalInfo
    fun getPhoneCallKpi(): KpiConfig.PhoneCallKpiConfig
    fun getCustomGenKpi(): KpiConfig.CustomGenKpiConfig
    fun getWifiScanKpi(): KpiConfig.WifiScanKpiConfig
    fun getNestedCustomKpi(): KpiConfig.NestedCustomGenKpiConfig
    fun getCustomActiveKpi(): KpiConfig.CustomActiveGenKpiConfig
    fun getCellConfig(): CellConfig
    fun isOptIn(): Boolean
    fun getVideoKpi(): KpiConfig.VideoKpiConfig
    fun getProfileSettings(): ProfileSettings
    fun getDataSettings(): DataSettings
    fun getLocationPolicy(): LocationSettingsRepository.LocationPolicy
    /**
     * getSdkProfile serves SDK_WIFI_PROVIDER and its timestamp key, while getProfileSettings
     * serves SDK_DATA_INFO; the default returns ProfileSettings.DefaultProfileSettings from both.
     */
    fun getSdkProfile(): ProfileSettings
    fun getGlobalThroughputKpi(): KpiConfig.GlobalThroughputKpiConfig
    fun getStatus(): Status
    fun getPingKpi(): KpiConfig.PingKpiConfig
    fun getSensorSettings(): SensorSettings
    fun getFirehoseCredential(): FirehoseCredential
    fun getSpeedTestKpi(): KpiConfig.SpeedTestKpiConfig
    fun getWebKpi(): KpiConfig.WebKpiConfig
    fun getLocationCellKpi(): KpiConfig.LocationCellKpiConfig
    fun getTraceRouteKpi(): KpiConfig.TraceRouteKpiConfig
    fun getSettingsContract(): SettingsContract
    fun getConnectionPolicy(): ConnectionPolicy
    fun getConnectionType(): ConnectionType2

    /**
     * Built-in configuration. Each KPI getter builds a new config object on every call, so two
     * calls never return the same instance. YouTube, video, ping, speed test, web and traceroute
     * use KpiProfileConfig.DefaultKpiProfileConfig. Phone call, indoor and global throughput use
     * DataPolicy.Enabled. Location and wifi scan use DataPolicy.LocationBased. Cell data
     * and location cell use DataGranularity.HourlyGranularity.
     */
    object RemoteConfigDefault: RemoteConfig {
        override fun getTestingValue(): String = ""

        /**
         * YouTube, speed test, web and traceroute sync with BatchMode.AsBatch; every other default
         * KPI uses BatchMode.AsArrayEvents.
         */
        override fun getYoutubeKpi(): KpiConfig.YoutubeKpiConfig =
            KpiConfig.YoutubeKpiConfig(
                KpiProfileConfig.DefaultKpiProfileConfig,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsBatch),
                StreamConfig.DefaultStreamConfig,
                YoutubeSettings.Default
            )

        override fun getOptionalInfo(): OptionalInfo = OptionalInfo.EmptyOptionalInfo.instance

        /**
         * Phone calls carry Unit as the custom part, so KPI_PHONE_CALL_CUSTOM returns Unit from
         * this object.
         */
        override fun getPhoneCallKpi(): KpiConfig.PhoneCallKpiConfig =
            KpiConfig.PhoneCallKpiConfig(
                DataPolicy.Enabled,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsArrayEvents),
                StreamConfig.DefaultStreamConfig,
                Unit
            )

        /**
         * getCustomGenKpi backs the location KPI, answering LocationEvent and the KPI_LOCATION
         * keys, with Settings2.DefaultSettings as its custom part.
         */
        override fun getCustomGenKpi(): KpiConfig.CustomGenKpiConfig =
            KpiConfig.CustomGenKpiConfig(
                DataPolicy.LocationBased,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsArrayEvents),
                StreamConfig.DefaultStreamConfig,
                Settings2.DefaultSettings
            )

        override fun getWifiScanKpi(): KpiConfig.WifiScanKpiConfig =
            KpiConfig.WifiScanKpiConfig(
                DataPolicy.LocationBased,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsArrayEvents),
                StreamConfig.DefaultStreamConfig,
                CacheConfig.DefaultCacheConfig
            )

        /**
         * The indoor KPI, answering IndoorOutdoorEvent and the KPI_INDOOR keys, is built here with
         * SdkInfo2.DefaultSdkInfo as its custom part.
         */
        override fun getNestedCustomKpi(): KpiConfig.NestedCustomGenKpiConfig =
            KpiConfig.NestedCustomGenKpiConfig(
                DataPolicy.Enabled,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsArrayEvents),
                StreamConfig.DefaultStreamConfig,
                SdkInfo2.DefaultSdkInfo
            )

        /**
         * DbmThresholds.DefaultThresholds is the custom part, so KPI_CELL_DATA_CUSTOM returns it
         * from this object.
         */
        override fun getCustomActiveKpi(): KpiConfig.CustomActiveGenKpiConfig =
            KpiConfig.CustomActiveGenKpiConfig(
                DataGranularity.HourlyGranularity,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsArrayEvents),
                StreamConfig.DefaultStreamConfig,
                DbmThresholds.DefaultThresholds
            )

        override fun getCellConfig(): CellConfig = CellConfig.DefaultCellConfig
        /**
         * Opt-in defaults to true, which is what getConfigValue returns for OPT_IN on this object.
         */
        override fun isOptIn(): Boolean = true
        override fun getVideoKpi(): KpiConfig.VideoKpiConfig =
            KpiConfig.VideoKpiConfig(
                KpiProfileConfig.DefaultKpiProfileConfig,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsArrayEvents),
                StreamConfig.DefaultStreamConfig,
                DataCollectionPolicy.DefaultDataCollectionPolicy
            )

        override fun getProfileSettings(): ProfileSettings = ProfileSettings.DefaultProfileSettings
        override fun getDataSettings(): DataSettings = DataSettings.DefaultSettings
        override fun getLocationPolicy(): LocationSettingsRepository.LocationPolicy =
            LocationSettingsRepository.DefaultLocationPolicy

        override fun getSdkProfile(): ProfileSettings = ProfileSettings.DefaultProfileSettings
        /**
         * The custom part is ThroughputProvider.EmptyThroughputProvider, which is what
         * KPI_GLOBAL_THROUGHPUT_CUSTOM returns from this object.
         */
        override fun getGlobalThroughputKpi(): KpiConfig.GlobalThroughputKpiConfig =
            KpiConfig.GlobalThroughputKpiConfig(
                DataPolicy.Enabled,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsArrayEvents),
                StreamConfig.DefaultStreamConfig,
                ThroughputProvider.EmptyThroughputProvider
            )

        override fun getStatus(): Status = Status.DefaultStatus
        /**
         * Ping uses the default KPI profile, as the batched KPIs do, but syncs as AsArrayEvents,
         * as video does.
         */
        override fun getPingKpi(): KpiConfig.PingKpiConfig =
            KpiConfig.PingKpiConfig(
                KpiProfileConfig.DefaultKpiProfileConfig,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsArrayEvents),
                StreamConfig.DefaultStreamConfig,
                PingSettings.DefaultPingSettings
            )

        override fun getSensorSettings(): SensorSettings = SensorSettings.DefaultSensorSettings
        /**
         * FirehoseCredential.EmptyFirehoseCredential is what AUTH_AMAZON_CREDENTIAL returns from
         * this object.
         */
        override fun getFirehoseCredential(): FirehoseCredential = FirehoseCredential.EmptyFirehoseCredential
        /**
         * The custom part is SpeedTestConfig2.EmptySpeedTestConfig, which the three speed test
         * custom keys in getConfigValue cast to SpeedTestConfig2 before reading its fields.
         */
        override fun getSpeedTestKpi(): KpiConfig.SpeedTestKpiConfig =
            KpiConfig.SpeedTestKpiConfig(
                KpiProfileConfig.DefaultKpiProfileConfig,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsBatch),
                StreamConfig.DefaultStreamConfig,
                SpeedTestConfig2.EmptySpeedTestConfig
            )

        override fun getWebKpi(): KpiConfig.WebKpiConfig =
            KpiConfig.WebKpiConfig(
                KpiProfileConfig.DefaultKpiProfileConfig,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsBatch),
                StreamConfig.DefaultStreamConfig,
                WebSettings2.DefaultScanConfig
            )

        override fun getLocationCellKpi(): KpiConfig.LocationCellKpiConfig =
            KpiConfig.LocationCellKpiConfig(
                DataGranularity.HourlyGranularity,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsArrayEvents),
                StreamConfig.DefaultStreamConfig,
                SdkSettings2.DefaultSdkSettings
            )

        /**
         * TraceRouteSettings.Default is the custom part that the traceroute keys cast to
         * TraceRouteSettings.
         */
        override fun getTraceRouteKpi(): KpiConfig.TraceRouteKpiConfig =
            KpiConfig.TraceRouteKpiConfig(
                KpiProfileConfig.DefaultKpiProfileConfig,
                SyncPolicy.Settings(serializationMethod = BatchMode.AsBatch),
                StreamConfig.DefaultStreamConfig,
                TraceRouteSettings.Default
            )

        /**
         * SettingsContract.DefaultSettings is what SDK_MOBILITY_INTERVAL returns from this object.
         */
        override fun getSettingsContract(): SettingsContract =
            SettingsContract.DefaultSettings
        override fun getConnectionPolicy(): ConnectionPolicy = ConnectionPolicy.DefaultConnectionPolicy
        override fun getConnectionType(): ConnectionType2 = ConnectionType2.DefaultConnectionType
    }

    /**
     * Because RemoteConfigDefault builds a new config for each mapped Event, every getConfig call
     * returns a new object, never one shared with an earlier call.
     */
    companion object {
        /**
         * The built-in config of a KPI whose data are kept at a granularity (the GenPolicyKpiConfig
         * kinds, such as CellDataEvent's); any other KPI fails the cast.
         */
        fun getConfig(kpiMetadata: Event): KpiConfig.GenPolicyKpiConfig =
            RemoteConfigDefault.getKpiSettings(kpiMetadata) as KpiConfig.GenPolicyKpiConfig
    }

    /**
     * The scan Wi-Fi KPI's config under the name the scan Wi-Fi repository reads it by.
     */
    val scanWifiConfig: KpiConfig.WifiScanKpiConfig
        get() = getWifiScanKpi()
}

/**
 * The current config in the property form some callers read it by.
 */
val RemoteRepository.config: RemoteConfig
    get() = getConfig()
