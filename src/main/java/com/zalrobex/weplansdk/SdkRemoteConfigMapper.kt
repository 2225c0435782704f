/*
 * Builds the SDK's settings from FirebaseRemoteConfig values. Each setting reads one key as a
 * string, boolean or long and parses it with its model type. An empty string, or a parser result
 * of null, falls back to that type's default. createSdkSettings returns an object that builds each
 * setting when it is first requested and then keeps it, so later changes to the fetched values do
 * not reach that object. Each KPI config joins four parts: a generation policy, a sync policy, an
 * endpoint and a custom part. The Firehose credential picks a stream name and region for each
 * metric stream from the endpoint of the matching KPI config, which it builds and caches on its
 * own.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteKpiSettings
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeKpiSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

// Opt-in and testing values are read at once, everything else lazily on first access
fun FirebaseRemoteConfig.createSdkSettings(): RemoteConfig {
    // Each getter returns a cached value, so calling a getter twice on one object returns the same
    // instance. To see newer remote values, call createSdkSettings again. The lazy delegates use
    // Kotlin's default synchronized mode, so if two threads make the first call at the same time,
    // the value is still built only once.
    return object : RemoteConfig {
        private val optIn: Boolean = getBoolean(SdkConfigKey.OPT_IN.key)
        private val testing: String = getString(SdkConfigKey.TESTING.key)
        private val sdkDataInfo: ProfileSettings by lazy { parseSdkDataInfo() }
        private val authAmazon: FirehoseCredential by lazy { parseCredential() }
        private val analyticsSettings: OptionalInfo by lazy { createAnalyticsSettings() }
        private val sdkAlarm: DataSettings by lazy { parseSdkAlarm() }
        private val sdkTrigger: Status by lazy { parseTrigger() }
        private val sdkEntry: CellConfig by lazy { parseSdkEntry() }
        /**
         * A delegated property gets a JVM getter named after the property. Here that getter would
         * be getGlobalThroughputKpi, which has the same signature as the override below, so the
         * getter is renamed. Fields whose getter name matches no declared function, such as
         * cellDataKpi or locationKpi, are left unrenamed.
         */
        @get:JvmName("globalThroughputKpiLazy")
        private val globalThroughputKpi: KpiConfig.GlobalThroughputKpiConfig by lazy { createGlobalThroughputKpi() }
        private val cellDataKpi: KpiConfig.CustomActiveGenKpiConfig by lazy { createCellDataKpi() }
        private val speedtestKpi: KpiConfig.SpeedTestKpiConfig by lazy { createSpeedtestKpi() }
        @get:JvmName("traceRouteKpiLazy")
        private val traceRouteKpi: KpiConfig.TraceRouteKpiConfig by lazy { createTraceRouteKpi() }
        @get:JvmName("phoneCallKpiLazy")
        private val phoneCallKpi: KpiConfig.PhoneCallKpiConfig by lazy { createPhoneCallKpi() }
        private val locationKpi: KpiConfig.CustomGenKpiConfig by lazy { createLocationKpi() }
        @get:JvmName("wifiScanKpiLazy")
        private val wifiScanKpi: KpiConfig.WifiScanKpiConfig by lazy { createWifiScanKpi() }
        private val indoorKpi: KpiConfig.NestedCustomGenKpiConfig by lazy { createIndoorKpi() }
        @get:JvmName("videoKpiLazy")
        private val videoKpi: KpiConfig.VideoKpiConfig by lazy { createVideoKpi() }
        @get:JvmName("webKpiLazy")
        private val webKpi: KpiConfig.WebKpiConfig by lazy { createWebKpi() }
        @get:JvmName("locationCellKpiLazy")
        private val locationCellKpi: KpiConfig.LocationCellKpiConfig by lazy { createLocationCellKpi() }
        @get:JvmName("pingKpiLazy")
        private val pingKpi: KpiConfig.PingKpiConfig by lazy { createPingKpi() }
        @get:JvmName("youtubeKpiLazy")
        private val youtubeKpi: KpiConfig.YoutubeKpiConfig by lazy { createYoutubeKpi() }
        private val wifiProvider: ProfileSettings by lazy { parseWifiProvider() }
        private val profileLocation: LocationSettingsRepository.LocationPolicy by lazy { parseProfileLocation() }
        private val mobilitySensor: SensorSettings by lazy { parseMobilitySensor() }
        private val mobilityInterval: SettingsContract by lazy { parseMobilityInterval() }
        private val throughputSampling: ConnectionPolicy by lazy { parseThroughputSampling() }
        private val temporalId: ConnectionType2 by lazy { parseTemporalId() }
        override fun isOptIn(): Boolean = optIn
        override fun getTestingValue(): String = testing
        override fun getProfileSettings(): ProfileSettings = sdkDataInfo
        override fun getFirehoseCredential(): FirehoseCredential = authAmazon
        override fun getOptionalInfo(): OptionalInfo = analyticsSettings
        override fun getDataSettings(): DataSettings = sdkAlarm
        override fun getStatus(): Status = sdkTrigger
        override fun getCellConfig(): CellConfig = sdkEntry
        override fun getGlobalThroughputKpi(): KpiConfig.GlobalThroughputKpiConfig = globalThroughputKpi
        /**
         * getCustomActiveKpi, getCustomGenKpi and getNestedCustomKpi return the cell data,
         * location and indoor configs, as the fields behind them show.
         */
        override fun getCustomActiveKpi(): KpiConfig.CustomActiveGenKpiConfig = cellDataKpi
        override fun getSpeedTestKpi(): KpiConfig.SpeedTestKpiConfig = speedtestKpi
        override fun getTraceRouteKpi(): KpiConfig.TraceRouteKpiConfig = traceRouteKpi
        override fun getPhoneCallKpi(): KpiConfig.PhoneCallKpiConfig = phoneCallKpi
        override fun getCustomGenKpi(): KpiConfig.CustomGenKpiConfig = locationKpi
        override fun getWifiScanKpi(): KpiConfig.WifiScanKpiConfig = wifiScanKpi
        override fun getNestedCustomKpi(): KpiConfig.NestedCustomGenKpiConfig = indoorKpi
        override fun getVideoKpi(): KpiConfig.VideoKpiConfig = videoKpi
        override fun getWebKpi(): KpiConfig.WebKpiConfig = webKpi
        override fun getLocationCellKpi(): KpiConfig.LocationCellKpiConfig = locationCellKpi
        override fun getPingKpi(): KpiConfig.PingKpiConfig = pingKpi
        override fun getYoutubeKpi(): KpiConfig.YoutubeKpiConfig = youtubeKpi
        /**
         * This also returns ProfileSettings, like getProfileSettings, but it comes from the
         * SDK_WIFI_PROVIDER key and may carry a timestamp wrapper. See parseWifiProvider.
         */
        override fun getSdkProfile(): ProfileSettings = wifiProvider
        override fun getLocationPolicy(): LocationSettingsRepository.LocationPolicy = profileLocation
        override fun getSensorSettings(): SensorSettings = mobilitySensor
        override fun getSettingsContract(): SettingsContract = mobilityInterval
        override fun getConnectionPolicy(): ConnectionPolicy = throughputSampling
        override fun getConnectionType(): ConnectionType2 = temporalId
    }
}

/**
 * Most parsers below follow this pattern. An empty value skips parsing. A value that fromJson
 * cannot turn into an object gives null, and that also yields DefaultProfileSettings, so a missing
 * value and an unreadable one produce the same result.
 */
private fun FirebaseRemoteConfig.parseSdkDataInfo(): ProfileSettings = this.getString(SdkConfigKey.SDK_DATA_INFO.key).let {
    if (it.isNotEmpty()) {
        ProfileSettings.fromJson(it) ?: ProfileSettings.DefaultProfileSettings
    } else {
        ProfileSettings.DefaultProfileSettings
    }
}

private fun FirebaseRemoteConfig.parseSdkEntry(): CellConfig = this.getString(SdkConfigKey.SDK_ENTRY.key).let {
    if (it.isNotEmpty()) {
        CellConfig.fromJson(it) ?: CellConfig.DefaultCellConfig
    } else {
        CellConfig.DefaultCellConfig
    }
}

/**
 * The trigger value is read through Status.deserialize rather than fromJson. It uses the same
 * fallback to DefaultStatus for an empty or rejected value.
 */
private fun FirebaseRemoteConfig.parseTrigger(): Status = this.getString(SdkConfigKey.SDK_TRIGGER.key)
    .let {
        if (it.isNotEmpty()) {
            Status.deserialize(it) ?: Status.DefaultStatus
        } else {
            Status.DefaultStatus
        }
    }

/**
 * A missing or unparsable credential becomes FirehoseCredential.Default. For the elvis to
 * type-check as AmazonCredential, that default must itself be an AmazonCredential. In every case
 * the result is wrapped, so stream and region lookups go through the KPI configs rather than the
 * credential itself.
 */
private fun FirebaseRemoteConfig.parseCredential(): FirehoseCredential {
    val amazonCredential: AmazonCredential = this.getString(SdkConfigKey.AUTH_AMAZON_CREDENTIAL.key).let {
        if (it.isNotEmpty()) {
            AmazonCredential.fromJson(it)
        } else {
            null
        }
    } ?: FirehoseCredential.Default

    return AmazonFirehoseSettings(this, amazonCredential)
}

/**
 * The settings object builds this lazily. Both keys are read as soon as this object exists, which
 * is on the first getOptionalInfo call, and the values then stay fixed.
 */
private fun FirebaseRemoteConfig.createAnalyticsSettings(): OptionalInfo = object : OptionalInfo {
    private val analyticsEnabled: Boolean = getBoolean(SdkConfigKey.REMOTE_ANALYTICS_ENABLED_KEY.key)
    private val apiSecret: String = getString(SdkConfigKey.MEASUREMENT_PROTOCOL_API_SECRET_KEY.key)
    override fun isEnabled(): Boolean = analyticsEnabled
    override fun getValue(): String = apiSecret
}

// Credential whose Firehose endpoint and region come from the KPI settings of each stream
private class AmazonFirehoseSettings(
    private val remoteConfig: FirebaseRemoteConfig,
    private val amazonCredential: AmazonCredential
) : FirehoseCredential, AmazonCredential by amazonCredential {
    /**
     * These KPI configs are separate instances from the ones cached by createSdkSettings. They are
     * built from the same keys on the first stream or region lookup that needs them, so the two
     * copies can differ if the remote values change in between. The JvmName renames keep the
     * generated getters from clashing with the public functions below that share these names.
     */
    @get:JvmName("pingKpiLazy")
    private val pingKpi by lazy { remoteConfig.createPingKpi() }
    @get:JvmName("globalThroughputKpiLazy")
    private val globalThroughputKpi by lazy { remoteConfig.createGlobalThroughputKpi() }
    @get:JvmName("locationCellKpiLazy")
    private val locationCellKpi by lazy { remoteConfig.createLocationCellKpi() }
    @get:JvmName("videoKpiLazy")
    private val videoKpi by lazy { remoteConfig.createVideoKpi() }
    @get:JvmName("webKpiLazy")
    private val webKpi by lazy { remoteConfig.createWebKpi() }
    @get:JvmName("indoorKpiLazy")
    private val indoorKpi by lazy { remoteConfig.createIndoorKpi() }
    @get:JvmName("phoneCallKpiLazy")
    private val phoneCallKpi by lazy { remoteConfig.createPhoneCallKpi() }
    @get:JvmName("cellDataKpiLazy")
    private val cellDataKpi by lazy { remoteConfig.createCellDataKpi() }
    @get:JvmName("locationKpiLazy")
    private val locationKpi by lazy { remoteConfig.createLocationKpi() }
    @get:JvmName("wifiScanKpiLazy")
    private val wifiScanKpi by lazy { remoteConfig.createWifiScanKpi() }
    @get:JvmName("speedtestKpiLazy")
    private val speedtestKpi by lazy { remoteConfig.createSpeedtestKpi() }
    @get:JvmName("traceRouteKpiLazy")
    private val traceRouteKpi by lazy { remoteConfig.createTraceRouteKpi() }
    @get:JvmName("youtubeKpiLazy")
    private val youtubeKpi by lazy { remoteConfig.createYoutubeKpi() }

    /**
     * Finds the KPI config for the stream's event and asks its endpoint for the name. For example,
     * a stream whose kpi is Event.PingEvent uses the StreamConfig parsed from KPI_PING_END, or
     * DefaultStreamConfig if that key is empty or not found. An AnyEvent stream goes through the
     * endpoint of EmptyKpiConfig. Each call writes one info log line.
     */
    override fun getStreamName(firehoseStream: MetricType): String {
        val streamName = getKpiForStream(firehoseStream).endpoint.getStreamName(firehoseStream)

        Logger.info("FirehoseStream: ${firehoseStream.name}, endpoint: $streamName")
        return streamName
    }

    /**
     * The region is resolved the same way as the stream name: the KPI config is chosen by event,
     * then the endpoint's getRegion is called. Each call writes one info log line.
     */
    override fun getRegionName(firehoseStream: MetricType): String {
        val region = getKpiForStream(firehoseStream).endpoint.getRegion()

        Logger.info("FirehoseStream: ${firehoseStream.name}, region: $region")
        return region
    }

    /**
     * getKpiForStream goes through these getters as well, so each config is built at most once per
     * credential object, whether it is asked for directly or through a lookup.
     */
    fun getPingKpi(): KpiConfig.PingKpiConfig = pingKpi
    fun getGlobalThroughputKpi(): KpiConfig.GlobalThroughputKpiConfig = globalThroughputKpi
    fun getLocationCellKpi(): KpiConfig.LocationCellKpiConfig = locationCellKpi
    fun getVideoKpi(): KpiConfig.VideoKpiConfig = videoKpi
    fun getWebKpi(): KpiConfig.WebKpiConfig = webKpi
    fun getIndoorKpi(): KpiConfig.NestedCustomGenKpiConfig = indoorKpi
    fun getPhoneCallKpi(): KpiConfig.PhoneCallKpiConfig = phoneCallKpi
    fun getCellDataKpi(): KpiConfig.CustomActiveGenKpiConfig = cellDataKpi
    fun getLocationKpi(): KpiConfig.CustomGenKpiConfig = locationKpi
    fun getWifiScanKpi(): KpiConfig.WifiScanKpiConfig = wifiScanKpi
    fun getSpeedtestKpi(): KpiConfig.SpeedTestKpiConfig = speedtestKpi
    fun getTraceRouteKpi(): KpiConfig.TraceRouteKpiConfig = traceRouteKpi
    fun getYoutubeKpi(): KpiConfig.YoutubeKpiConfig = youtubeKpi

    /**
     * This `when` is used as an expression and has no else branch, so it must cover every Event
     * subtype. Adding a new subtype will not compile until a branch is added here. Every named
     * branch returns a non-null config, so the elvis below only acts on the AnyEvent branch.
     */
    private fun getKpiForStream(firehoseStream: MetricType): KpiConfig {
        return when (firehoseStream.kpi) {
            Event.PingEvent -> {
                getPingKpi()
            }
            Event.GlobalThroughputEvent -> {
                getGlobalThroughputKpi()
            }
            Event.LocationCellEvent -> {
                getLocationCellKpi()
            }
            Event.VideoEvent -> {
                getVideoKpi()
            }
            Event.WebEvent -> {
                getWebKpi()
            }
            Event.IndoorOutdoorEvent -> {
                getIndoorKpi()
            }
            Event.PhoneEvent -> {
                getPhoneCallKpi()
            }
            Event.CellDataEvent -> {
                getCellDataKpi()
            }
            Event.LocationEvent -> {
                getLocationKpi()
            }
            Event.ScanWifiEvent -> {
                getWifiScanKpi()
            }
            Event.SpeedTestEvent -> {
                getSpeedtestKpi()
            }
            Event.TraceRouteEvent -> {
                getTraceRouteKpi()
            }
            Event.YoutubeEvent -> {
                getYoutubeKpi()
            }
            is Event.AnyEvent -> {
                // AnyEvent is matched by type rather than as one object, so it may have many
                // instances. All of them map to null here, and the elvis then turns that into
                // EmptyKpiConfig.
                null
            }
        } ?: KpiConfig.EmptyKpiConfig
    }
}

/**
 * DataSettings.DefaultSettings covers both an empty SDK_ALARM value and one that fromJson rejects.
 */
private fun FirebaseRemoteConfig.parseSdkAlarm(): DataSettings = this.getString(SdkConfigKey.SDK_ALARM.key).let {
    if (it.isNotEmpty()) {
        DataSettings.fromJson(it) ?: DataSettings.DefaultSettings
    } else {
        DataSettings.DefaultSettings
    }
}

/**
 * The generation policy goes in as activeGenPolicy, while the other KPI configs use genPolicy.
 * Like ping, web, video, speed test and trace route, it is read with getDataGeneration, so it
 * defaults to DefaultKpiProfileConfig.
 */
private fun FirebaseRemoteConfig.createYoutubeKpi(): KpiConfig.YoutubeKpiConfig = KpiConfig.YoutubeKpiConfig(
    activeGenPolicy = getDataGeneration(SdkConfigKey.KPI_YOUTUBE_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_YOUTUBE_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_YOUTUBE_END.key),
    custom = this.createYoutubeSettings()
)

/**
 * Both parts are parsed when this object is created, which happens every time createYoutubeKpi
 * runs. Because of the lazy holders, that is once per holder.
 */
private fun FirebaseRemoteConfig.createYoutubeSettings(): YoutubeSettings = object : YoutubeSettings {
    override val kpiSettings: YoutubeKpiSettings = parseYoutubeKpiSettings()
    override val params: YoutubeParams = parseYoutubeParams()
}

private fun FirebaseRemoteConfig.parseYoutubeKpiSettings(): YoutubeKpiSettings = this.getString(SdkConfigKey.KPI_YOUTUBE_CUSTOM.key).let {
    if (it.isNotEmpty()) {
        YoutubeKpiSettings.fromJson(it) ?: YoutubeKpiSettings.Default
    } else {
        YoutubeKpiSettings.Default
    }
}

/**
 * The params come from a key separate from the Youtube KPI settings, and each falls back to its
 * own Default.
 */
private fun FirebaseRemoteConfig.parseYoutubeParams(): YoutubeParams = this.getString(SdkConfigKey.KPI_YOUTUBE_PARAMS.key).let {
    if (it.isNotEmpty()) {
        YoutubeParams.fromJson(it) ?: YoutubeParams.Default
    } else {
        YoutubeParams.Default
    }
}

/**
 * The config is fed by five keys: generation, sync and endpoint, plus the custom settings and
 * params keys read through createTraceRouteSettings.
 */
private fun FirebaseRemoteConfig.createTraceRouteKpi(): KpiConfig.TraceRouteKpiConfig = KpiConfig.TraceRouteKpiConfig(
    genPolicy = getDataGeneration(SdkConfigKey.KPI_TRACEROUTE_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_TRACEROUTE_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_TRACEROUTE_END.key),
    custom = this.createTraceRouteSettings()
)

/**
 * The settings and params are parsed as soon as this object is built, each from its own key and
 * with its own Default.
 */
private fun FirebaseRemoteConfig.createTraceRouteSettings(): TraceRouteSettings = object : TraceRouteSettings {
    override val kpiSettings: TraceRouteKpiSettings = parseTraceRouteKpiSettings()
    override val params: TraceRouteParams = parseTraceRouteParams()
}

private fun FirebaseRemoteConfig.parseTraceRouteParams(): TraceRouteParams = this.getString(SdkConfigKey.KPI_TRACEROUTE_PARAMS.key).let {
    if (it.isNotEmpty()) {
        TraceRouteParams.fromJson(it) ?: TraceRouteParams.Default
    } else {
        TraceRouteParams.Default
    }
}

private fun FirebaseRemoteConfig.parseTraceRouteKpiSettings(): TraceRouteKpiSettings = this.getString(SdkConfigKey.KPI_TRACEROUTE_CUSTOM.key).let {
    if (it.isNotEmpty()) {
        TraceRouteKpiSettings.fromJson(it) ?: TraceRouteKpiSettings.Default
    } else {
        TraceRouteKpiSettings.Default
    }
}

/**
 * Note that the fallback is DefaultLocationPolicy on LocationSettingsRepository, not on the
 * LocationPolicy type that does the parsing.
 */
private fun FirebaseRemoteConfig.parseProfileLocation(): LocationSettingsRepository.LocationPolicy = this.getString(SdkConfigKey.SDK_PROFILE_LOCATION.key).let {
    if (it.isNotEmpty()) {
        LocationSettingsRepository.LocationPolicy.fromJson(it) ?: LocationSettingsRepository.DefaultLocationPolicy
    } else {
        LocationSettingsRepository.DefaultLocationPolicy
    }
}

/**
 * The timestamp key is read first, in every case. With a non-empty profile, the result is a
 * DatabaseDateWrapper that pairs WeplanDate(timestamp) with the parsed profile, or with
 * DefaultProfileSettings if parsing fails. With an empty profile, the plain default is returned
 * with no date attached, so callers may receive either shape.
 */
private fun FirebaseRemoteConfig.parseWifiProvider(): ProfileSettings {
    val timestamp = this.getLong(SdkConfigKey.SDK_WIFI_PROVIDER_TIMESTAMP.key)

    return this.getString(SdkConfigKey.SDK_WIFI_PROVIDER.key).let {
        if (it.isNotEmpty()) {
            DatabaseDateWrapper(
                WeplanDate(timestamp),
                ProfileSettings.fromJson(it) ?: ProfileSettings.DefaultProfileSettings
            )
        } else {
            ProfileSettings.DefaultProfileSettings
        }
    }
}

/**
 * This gives the server part of the speed test settings. The value is read from its own custom
 * test server key.
 */
private fun FirebaseRemoteConfig.parseTestPoint(): TestPoint = this.getString(SdkConfigKey.KPI_SPEEDTEST_CUSTOM_TEST_SERVER.key).let {
    if (it.isNotEmpty()) {
        TestPoint.fromJson(it) ?: TestPoint.DefaultTestPoint
    } else {
        TestPoint.DefaultTestPoint
    }
}

private fun FirebaseRemoteConfig.parseSpeedTestConfig(): SpeedTestConfig = this.getString(SdkConfigKey.KPI_SPEEDTEST_CUSTOM_TEST_CONFIG.key).let {
    if (it.isNotEmpty()) {
        SpeedTestConfig.fromJson(it) ?: SpeedTestConfig.DefaultSpeedTestConfig
    } else {
        SpeedTestConfig.DefaultSpeedTestConfig
    }
}

/**
 * All three speed test parts (the result config, the server and the test config) are parsed from
 * three separate keys while this object is built.
 */
private fun FirebaseRemoteConfig.createSpeedtestSettings(): SpeedTestConfig2 = object : SpeedTestConfig2 {
    override val speedTestResult: EmptyConfig = parseSpeedtestCustom()
    override val server: TestPoint = parseTestPoint()
    override val config: SpeedTestConfig = parseSpeedTestConfig()
}

/**
 * The custom part is rebuilt every time this runs, so each lazy holder keeps its own set of the
 * three parsed parts.
 */
private fun FirebaseRemoteConfig.createSpeedtestKpi(): KpiConfig.SpeedTestKpiConfig = KpiConfig.SpeedTestKpiConfig(
    genPolicy = getDataGeneration(SdkConfigKey.KPI_SPEEDTEST_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_SPEEDTEST_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_SPEEDTEST_END.key),
    custom = this.createSpeedtestSettings()
)

/**
 * The sensor settings go through SensorSettings.parse. An empty value or a null result gives
 * DefaultSensorSettings.
 */
private fun FirebaseRemoteConfig.parseMobilitySensor(): SensorSettings = this.getString(SdkConfigKey.SDK_MOBILITY_SENSOR.key).let {
    if (it.isNotEmpty()) {
        SensorSettings.parse(it) ?: SensorSettings.DefaultSensorSettings
    } else {
        SensorSettings.DefaultSensorSettings
    }
}

private fun FirebaseRemoteConfig.parseMobilityInterval(): SettingsContract = this.getString(SdkConfigKey.SDK_MOBILITY_INTERVAL.key).let {
    if (it.isNotEmpty()) {
        SettingsContract.fromJson(it) ?: SettingsContract.DefaultSettings
    } else {
        SettingsContract.DefaultSettings
    }
}

/**
 * This value is a name looked up with ConnectionPolicy.fromName, not JSON. An unknown name gives
 * null and therefore the default.
 */
private fun FirebaseRemoteConfig.parseThroughputSampling(): ConnectionPolicy = this.getString(SdkConfigKey.SDK_THROUGHPUT_SAMPLING.key)
    .let {
        if (it.isNotEmpty()) {
            ConnectionPolicy.fromName(it) ?: ConnectionPolicy.DefaultConnectionPolicy
        } else {
            ConnectionPolicy.DefaultConnectionPolicy
        }
    }

/**
 * As with the throughput sampling setting, this value is a name, and an unknown one falls back to
 * DefaultConnectionType.
 */
private fun FirebaseRemoteConfig.parseTemporalId(): ConnectionType2 = this.getString(SdkConfigKey.SDK_TEMPORAL_ID.key)
    .let {
        if (it.isNotEmpty()) {
            ConnectionType2.fromName(it) ?: ConnectionType2.DefaultConnectionType
        } else {
            ConnectionType2.DefaultConnectionType
        }
    }

/**
 * The location, global throughput, indoor, phone call and Wi-Fi scan configs all read their
 * generation policy with getThroughputGeneration. If that key is empty or unparsable, the policy
 * is DataPolicy.Enabled.
 */
private fun FirebaseRemoteConfig.createLocationKpi(): KpiConfig.CustomGenKpiConfig = KpiConfig.CustomGenKpiConfig(
    genPolicy = getThroughputGeneration(SdkConfigKey.KPI_LOCATION_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_LOCATION_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_LOCATION_END.key),
    custom = this.parseLocationSettings()
)

/**
 * The location cell and cell data configs read their generation policy with getCellGeneration, so
 * it falls back to HourlyGranularity.
 */
private fun FirebaseRemoteConfig.createLocationCellKpi(): KpiConfig.LocationCellKpiConfig = KpiConfig.LocationCellKpiConfig(
    genPolicy = getCellGeneration(SdkConfigKey.KPI_LOCATION_CELL_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_LOCATION_CELL_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_LOCATION_CELL_END.key),
    custom = this.parseLocationCellCustom(),
)

private fun FirebaseRemoteConfig.createGlobalThroughputKpi(): KpiConfig.GlobalThroughputKpiConfig = KpiConfig.GlobalThroughputKpiConfig(
    genPolicy = getThroughputGeneration(SdkConfigKey.KPI_GLOBAL_THROUGHPUT_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_GLOBAL_THROUGHPUT_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_GLOBAL_THROUGHPUT_END.key),
    custom = this.parseThroughputCustom(),
)

private fun FirebaseRemoteConfig.createIndoorKpi(): KpiConfig.NestedCustomGenKpiConfig = KpiConfig.NestedCustomGenKpiConfig(
    genPolicy = getThroughputGeneration(SdkConfigKey.KPI_INDOOR_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_INDOOR_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_INDOOR_END.key),
    custom = this.parseIndoorCustom(),
)

private fun FirebaseRemoteConfig.createVideoKpi(): KpiConfig.VideoKpiConfig = KpiConfig.VideoKpiConfig(
    genPolicy = getDataGeneration(SdkConfigKey.KPI_VIDEO_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_VIDEO_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_VIDEO_END.key),
    custom = this.parseVideoCustom()
)

private fun FirebaseRemoteConfig.createWebKpi(): KpiConfig.WebKpiConfig = KpiConfig.WebKpiConfig(
    genPolicy = getDataGeneration(SdkConfigKey.KPI_WEB_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_WEB_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_WEB_END.key),
    custom = this.parseWebCustom()
)

/**
 * The phone call config has no custom key, so Unit fills the custom slot.
 */
private fun FirebaseRemoteConfig.createPhoneCallKpi(): KpiConfig.PhoneCallKpiConfig = KpiConfig.PhoneCallKpiConfig(
    genPolicy = getThroughputGeneration(SdkConfigKey.KPI_PHONE_CALL_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_PHONE_CALL_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_PHONE_CALL_END.key),
    custom = Unit
)

private fun FirebaseRemoteConfig.createWifiScanKpi(): KpiConfig.WifiScanKpiConfig = KpiConfig.WifiScanKpiConfig(
    genPolicy = getThroughputGeneration(SdkConfigKey.KPI_WIFI_SCAN_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_WIFI_SCAN_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_WIFI_SCAN_END.key),
    custom = this.parseWifiScanCustom()
)

private fun FirebaseRemoteConfig.createPingKpi(): KpiConfig.PingKpiConfig = KpiConfig.PingKpiConfig(
    genPolicy = getDataGeneration(SdkConfigKey.KPI_PING_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_PING_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_PING_END.key),
    custom = this.parsePingCustom()
)

private fun FirebaseRemoteConfig.createCellDataKpi(): KpiConfig.CustomActiveGenKpiConfig = KpiConfig.CustomActiveGenKpiConfig(
    genPolicy = getCellGeneration(SdkConfigKey.KPI_CELL_DATA_GEN.key),
    syncPolicy = getSyncMode(SdkConfigKey.KPI_CELL_DATA_SYNC.key),
    endpoint = getEndMode(SdkConfigKey.KPI_CELL_DATA_END.key),
    custom = this.parseCellDataCustom()
)

/**
 * The indoor custom value is a name resolved by SdkInfo2.fromName, not JSON.
 */
private fun FirebaseRemoteConfig.parseIndoorCustom(): SdkInfo2 = this.getString(SdkConfigKey.KPI_INDOOR_CUSTOM.key).let {
    if (it.isNotEmpty()) {
        SdkInfo2.fromName(it) ?: SdkInfo2.DefaultSdkInfo
    } else {
        SdkInfo2.DefaultSdkInfo
    }
}

private fun FirebaseRemoteConfig.parseWebCustom(): WebSettings2 = this.getString(SdkConfigKey.KPI_WEB_CUSTOM.key).let {
    if (it.isNotEmpty()) {
        WebSettings2.fromJson(it) ?: WebSettings2.DefaultScanConfig
    } else {
        WebSettings2.DefaultScanConfig
    }
}

private fun FirebaseRemoteConfig.parseVideoCustom(): DataCollectionPolicy = this.getString(SdkConfigKey.KPI_VIDEO_CUSTOM.key).let {
    if (it.isNotEmpty()) {
        DataCollectionPolicy.fromJson(it) ?: DataCollectionPolicy.DefaultDataCollectionPolicy
    } else {
        DataCollectionPolicy.DefaultDataCollectionPolicy
    }
}

/**
 * This helper is shared by the KPI builders, and each one passes its own generation key. An empty
 * value or an unknown name gives DefaultKpiProfileConfig.
 */
private fun FirebaseRemoteConfig.getDataGeneration(key: String): KpiProfileConfig = getString(key).let {
    if (it.isNotEmpty()) {
        KpiProfileConfig.fromName(it) ?: KpiProfileConfig.DefaultKpiProfileConfig
    } else {
        KpiProfileConfig.DefaultKpiProfileConfig
    }
}

/**
 * The cell-based KPIs fall back to hourly granularity when the key is empty or when
 * DataGranularity.parse returns null.
 */
private fun FirebaseRemoteConfig.getCellGeneration(key: String): DataGranularity = getString(key).let {
    if (it.isNotEmpty()) {
        DataGranularity.parse(it) ?: DataGranularity.HourlyGranularity
    } else {
        DataGranularity.HourlyGranularity
    }
}

/**
 * The fallback here is DataPolicy.Enabled. A KPI that uses this helper gets a different policy
 * only when its key holds JSON that parses to one.
 */
private fun FirebaseRemoteConfig.getThroughputGeneration(key: String): DataPolicy = getString(key).let {
    if (it.isNotEmpty()) {
        DataPolicy.fromJson(it) ?: DataPolicy.Enabled
    } else {
        DataPolicy.Enabled
    }
}

/**
 * Unlike the other helpers, this one parses through a serializer obtained from SerializerFactory
 * for SyncPolicy. A null from parseObject falls back to SyncPolicy.Default.
 */
private fun FirebaseRemoteConfig.getSyncMode(key: String): SyncPolicy = getString(key).let {
    if (it.isNotEmpty()) {
        SerializerFactory.createSerializer(SyncPolicy::class.java).parseObject(it) ?: SyncPolicy.Default
    } else {
        SyncPolicy.Default
    }
}

/**
 * The endpoint found here is what AmazonFirehoseSettings asks for stream names and regions. An
 * unmatched value gives DefaultStreamConfig.
 */
private fun FirebaseRemoteConfig.getEndMode(key: String): StreamConfig = getString(key).let {
    if (it.isNotEmpty()) {
        StreamConfig.find(it) ?: StreamConfig.DefaultStreamConfig
    } else {
        StreamConfig.DefaultStreamConfig
    }
}

/**
 * Nothing checks the result of SdkSettings2.parse for null, so for a non-empty value its return is
 * used as is. Only an empty value selects DefaultSdkSettings.
 */
private fun FirebaseRemoteConfig.parseLocationCellCustom(): SdkSettings2 = this.getString(SdkConfigKey.KPI_LOCATION_CELL_CUSTOM.key)
    .let { settings ->
        if (settings.isNotEmpty()) {
            SdkSettings2.parse(settings)
        } else {
            SdkSettings2.DefaultSdkSettings
        }
    }

private fun FirebaseRemoteConfig.parseLocationSettings(): Settings2 = this.getString(SdkConfigKey.KPI_LOCATION_CUSTOM.key).let {
    if (it.isNotEmpty()) {
        Settings2.parse(it) ?: Settings2.DefaultSettings
    } else {
        Settings2.DefaultSettings
    }
}

/**
 * The fallback for the global throughput custom part is EmptyThroughputProvider, for both an empty
 * value and one that is rejected.
 */
private fun FirebaseRemoteConfig.parseThroughputCustom(): ThroughputProvider = this.getString(SdkConfigKey.KPI_GLOBAL_THROUGHPUT_CUSTOM.key)
    .let {
        if (it.isNotEmpty()) {
            ThroughputProvider.parse(it) ?: ThroughputProvider.EmptyThroughputProvider
        } else {
            ThroughputProvider.EmptyThroughputProvider
        }
    }

/**
 * The Wi-Fi scan custom part goes through CacheConfig.parse, and a null result gives
 * DefaultCacheConfig.
 */
private fun FirebaseRemoteConfig.parseWifiScanCustom(): CacheConfig = this.getString(SdkConfigKey.KPI_WIFI_SCAN_CUSTOM.key).let {
    if (it.isNotEmpty()) {
        CacheConfig.parse(it) ?: CacheConfig.DefaultCacheConfig
    } else {
        CacheConfig.DefaultCacheConfig
    }
}

/**
 * The ping custom part is PingSettings JSON. An empty or unreadable value gives
 * DefaultPingSettings.
 */
private fun FirebaseRemoteConfig.parsePingCustom(): PingSettings = this.getString(SdkConfigKey.KPI_PING_CUSTOM.key).let {
    if (it.isNotEmpty()) {
        PingSettings.fromJson(it) ?: PingSettings.DefaultPingSettings
    } else {
        PingSettings.DefaultPingSettings
    }
}

/**
 * The cell data custom part goes through DbmThresholds.parse, and an empty value or a null result
 * gives DefaultThresholds.
 */
private fun FirebaseRemoteConfig.parseCellDataCustom(): DbmThresholds = this.getString(SdkConfigKey.KPI_CELL_DATA_CUSTOM.key).let {
    if (it.isNotEmpty()) {
        DbmThresholds.parse(it) ?: DbmThresholds.DefaultThresholds
    } else {
        DbmThresholds.DefaultThresholds
    }
}

/**
 * This is the result part of the speed test settings. EmptyConfig.DefaultEmptyConfig covers both
 * empty and unparsable values.
 */
private fun FirebaseRemoteConfig.parseSpeedtestCustom(): EmptyConfig = this.getString(SdkConfigKey.KPI_SPEEDTEST_CUSTOM.key).let {
    if (it.isNotEmpty()) {
        EmptyConfig.parse(it) ?: EmptyConfig.DefaultEmptyConfig
    } else {
        EmptyConfig.DefaultEmptyConfig
    }
}
