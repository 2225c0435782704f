/*
 * Maps each remote configuration key string to an enum entry that also carries the entry's event
 * kind, its KPI group (null outside the KPI blocks) and the class of the value stored under it.
 * Lookups go the other way: by key string, or by a KPI event plus kind. Both lookups scan the
 * entries in declaration order and return the first match, falling back to UNKNOWN, so reordering
 * entries can change their results.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteKpiSettings
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeKpiSettings

/**
 * The key is the external string matched by fromKey and need not echo the entry name (see the
 * indoor and location groups). group is null for every entry before the KPI blocks, which is why
 * fromKpiMetadata can only ever return a KPI entry or UNKNOWN.
 */
enum class SdkConfigKey(val key: String,
                        val kind: SdkEventType2,
                        val group: KpiType?,
                        private val paramsClass: Class<*>
) {
    /**
     * The fallback for both lookups. Because its own key is "unknown", fromKey("unknown") and a
     * lookup that matches nothing give the same result, so callers cannot tell them apart.
     */
    UNKNOWN("unknown", SdkEventType2.Unknown, null, Unit::class.java),

    OPT_IN("opt_in", SdkEventType2.Init, null, Boolean::class.java),

    TESTING("sdk_testing", SdkEventType2.Debug, null, String::class.java),

    /**
     * These two entries share the Analytics kind and differ only in key and value class: a flag
     * and a string.
     */
    REMOTE_ANALYTICS_ENABLED_KEY("analytics_enabled", SdkEventType2.Analytics, null, Boolean::class.java),
    MEASUREMENT_PROTOCOL_API_SECRET_KEY("analytics_measurement_api_secret", SdkEventType2.Analytics, null, String::class.java),

    AUTH_AMAZON_CREDENTIAL("fh", SdkEventType2.Auth, null, ExpirableData::class.java),

    /**
     * The SdkConfig entries all have a null group, so they are reachable only through fromKey or
     * by direct reference.
     */
    SDK_DATA_INFO("sdk_data", SdkEventType2.SdkConfig, null, ProfileSettings::class.java),
    SDK_WIFI_PROVIDER("sdk_wifi_provider", SdkEventType2.SdkConfig, null, ProfileSettings::class.java),
    SDK_WIFI_PROVIDER_TIMESTAMP("sdk_wifi_provider_ts", SdkEventType2.SdkConfig, null, String::class.java),
    SDK_MOBILITY_SENSOR("sdk_mobility_sensor", SdkEventType2.SdkConfig, null, SensorSettings::class.java),
    SDK_MOBILITY_INTERVAL("sdk_mobility_interval", SdkEventType2.SdkConfig, null, SettingsContract::class.java),
    SDK_PROFILE_LOCATION("sdk_profile_location", SdkEventType2.SdkConfig, null, LocationSettingsRepository.LocationPolicy::class.java),
    SDK_ALARM("sdk_alarm", SdkEventType2.SdkConfig, null, DataSettings::class.java),
    SDK_THROUGHPUT_SAMPLING("sdk_throughput_sampling", SdkEventType2.SdkConfig, null, DataSettings::class.java),
    SDK_TEMPORAL_ID("sdk_temporal_id", SdkEventType2.SdkConfig, null, ConnectionType2::class.java),
    SDK_TRIGGER("sdk_trigger", SdkEventType2.SdkConfig, null, Status::class.java),
    SDK_ENTRY("sdk_entry", SdkEventType2.SdkConfig, null, CellConfig::class.java),

    /**
     * Every KPI group declares its entries in the order GEN, SYNC, END, CUSTOM, with DataPolicy,
     * SyncPolicy and StreamConfig as the first three value classes. Only the CUSTOM value class
     * changes from group to group.
     */
    KPI_PING_GEN("kpi_ping_generation", SdkEventType2.KpiGen, KpiType.Ping, DataPolicy::class.java),
    KPI_PING_SYNC("kpi_ping_sync", SdkEventType2.KpiSync, KpiType.Ping, SyncPolicy::class.java),
    KPI_PING_END("kpi_ping_endpoint", SdkEventType2.KpiEnd, KpiType.Ping, StreamConfig::class.java),
    KPI_PING_CUSTOM("kpi_ping_custom", SdkEventType2.KpiCustom, KpiType.Ping, PingSettings::class.java),

    KPI_GLOBAL_THROUGHPUT_GEN("kpi_global_throughput_generation", SdkEventType2.KpiGen, KpiType.GlobalThrouhput, DataPolicy::class.java),
    KPI_GLOBAL_THROUGHPUT_SYNC("kpi_global_throughput_sync", SdkEventType2.KpiSync, KpiType.GlobalThrouhput, SyncPolicy::class.java),
    KPI_GLOBAL_THROUGHPUT_END("kpi_global_throughput_endpoint", SdkEventType2.KpiEnd, KpiType.GlobalThrouhput, StreamConfig::class.java),
    KPI_GLOBAL_THROUGHPUT_CUSTOM("kpi_global_throughput_custom", SdkEventType2.KpiCustom, KpiType.GlobalThrouhput, PingSettings::class.java),

    KPI_LOCATION_CELL_GEN("kpi_location_cell_generation", SdkEventType2.KpiGen, KpiType.LocationCell, DataPolicy::class.java),
    KPI_LOCATION_CELL_SYNC("kpi_location_cell_sync", SdkEventType2.KpiSync, KpiType.LocationCell, SyncPolicy::class.java),
    KPI_LOCATION_CELL_END("kpi_location_cell_endpoint", SdkEventType2.KpiEnd, KpiType.LocationCell, StreamConfig::class.java),
    KPI_LOCATION_CELL_CUSTOM("kpi_location_cell_custom", SdkEventType2.KpiCustom, KpiType.LocationCell, SdkSettings2::class.java),

    KPI_VIDEO_GEN("kpi_video_generation", SdkEventType2.KpiGen, KpiType.Video, DataPolicy::class.java),
    KPI_VIDEO_SYNC("kpi_video_sync", SdkEventType2.KpiSync, KpiType.Video, SyncPolicy::class.java),
    KPI_VIDEO_END("kpi_video_endpoint", SdkEventType2.KpiEnd, KpiType.Video, StreamConfig::class.java),
    KPI_VIDEO_CUSTOM("kpi_video_custom", SdkEventType2.KpiCustom, KpiType.Video, DataCollectionPolicy::class.java),

    KPI_WEB_GEN("kpi_web_generation", SdkEventType2.KpiGen, KpiType.WebAnalysis, DataPolicy::class.java),
    KPI_WEB_SYNC("kpi_web_sync", SdkEventType2.KpiSync, KpiType.WebAnalysis, SyncPolicy::class.java),
    KPI_WEB_END("kpi_web_endpoint", SdkEventType2.KpiEnd, KpiType.WebAnalysis, StreamConfig::class.java),
    KPI_WEB_CUSTOM("kpi_web_custom", SdkEventType2.KpiCustom, KpiType.WebAnalysis, WebSettings2::class.java),

    /**
     * The key prefix here is "kpi_io_" rather than anything derived from the entry name, so
     * fromKey("kpi_indoor_sync") yields UNKNOWN.
     */
    KPI_INDOOR_GEN("kpi_io_generation", SdkEventType2.KpiGen, KpiType.Indoor, DataPolicy::class.java),
    KPI_INDOOR_SYNC("kpi_io_sync", SdkEventType2.KpiSync, KpiType.Indoor, SyncPolicy::class.java),
    KPI_INDOOR_END("kpi_io_endpoint", SdkEventType2.KpiEnd, KpiType.Indoor, StreamConfig::class.java),
    KPI_INDOOR_CUSTOM("kpi_io_custom", SdkEventType2.KpiCustom, KpiType.Indoor, SdkInfo2::class.java),

    KPI_PHONE_CALL_GEN("kpi_phone_call_generation", SdkEventType2.KpiGen, KpiType.PhoneCall, DataPolicy::class.java),
    KPI_PHONE_CALL_SYNC("kpi_phone_call_sync", SdkEventType2.KpiSync, KpiType.PhoneCall, SyncPolicy::class.java),
    KPI_PHONE_CALL_END("kpi_phone_call_endpoint", SdkEventType2.KpiEnd, KpiType.PhoneCall, StreamConfig::class.java),
    KPI_PHONE_CALL_CUSTOM("kpi_phone_call_custom", SdkEventType2.KpiCustom, KpiType.PhoneCall, Unit::class.java),

    KPI_CELL_DATA_GEN("kpi_cell_data_generation", SdkEventType2.KpiGen, KpiType.CellData, DataPolicy::class.java),
    KPI_CELL_DATA_SYNC("kpi_cell_data_sync", SdkEventType2.KpiSync, KpiType.CellData, SyncPolicy::class.java),
    KPI_CELL_DATA_END("kpi_cell_data_endpoint", SdkEventType2.KpiEnd, KpiType.CellData, StreamConfig::class.java),
    KPI_CELL_DATA_CUSTOM("kpi_cell_data_custom", SdkEventType2.KpiCustom, KpiType.CellData, DbmThresholds::class.java),

    /**
     * These entries are named KPI_LOCATION_* but their keys and group are the location-group ones,
     * separate from the LocationCell block above.
     */
    KPI_LOCATION_GEN("kpi_location_group_generation", SdkEventType2.KpiGen, KpiType.LocationGroup, DataPolicy::class.java),
    KPI_LOCATION_SYNC("kpi_location_group_sync", SdkEventType2.KpiSync, KpiType.LocationGroup, SyncPolicy::class.java),
    KPI_LOCATION_END("kpi_location_group_endpoint", SdkEventType2.KpiEnd, KpiType.LocationGroup, StreamConfig::class.java),
    KPI_LOCATION_CUSTOM("kpi_location_group_custom", SdkEventType2.KpiCustom, KpiType.LocationGroup, Settings2::class.java),

    KPI_WIFI_SCAN_GEN("kpi_wifi_scan_generation", SdkEventType2.KpiGen, KpiType.ScanWifi, DataPolicy::class.java),
    KPI_WIFI_SCAN_SYNC("kpi_wifi_scan_sync", SdkEventType2.KpiSync, KpiType.ScanWifi, SyncPolicy::class.java),
    KPI_WIFI_SCAN_END("kpi_wifi_scan_endpoint", SdkEventType2.KpiEnd, KpiType.ScanWifi, StreamConfig::class.java),
    KPI_WIFI_SCAN_CUSTOM("kpi_wifi_scan_custom", SdkEventType2.KpiCustom, KpiType.ScanWifi, Settings2::class.java),

    KPI_SPEEDTEST_GEN("kpi_speedtest_generation", SdkEventType2.KpiGen, KpiType.SpeedTest, DataPolicy::class.java),
    KPI_SPEEDTEST_SYNC("kpi_speedtest_sync", SdkEventType2.KpiSync, KpiType.SpeedTest, SyncPolicy::class.java),
    KPI_SPEEDTEST_END("kpi_speedtest_endpoint", SdkEventType2.KpiEnd, KpiType.SpeedTest, StreamConfig::class.java),
    KPI_SPEEDTEST_CUSTOM("kpi_speedtest_custom", SdkEventType2.KpiCustom, KpiType.SpeedTest, EmptyConfig::class.java),
    /**
     * This entry and the next share kind KpiCustom and group SpeedTest with KPI_SPEEDTEST_CUSTOM.
     * fromKpiMetadata(SpeedTest's kpi, KpiCustom) therefore always returns KPI_SPEEDTEST_CUSTOM,
     * the first declared, and these two can only be reached by key.
     */
    KPI_SPEEDTEST_CUSTOM_TEST_SERVER("kpi_speedtest_custom_test_server", SdkEventType2.KpiCustom, KpiType.SpeedTest, TestPoint::class.java),
    KPI_SPEEDTEST_CUSTOM_TEST_CONFIG("kpi_speedtest_custom_test_config", SdkEventType2.KpiCustom, KpiType.SpeedTest, SpeedTestConfig::class.java),

    KPI_TRACEROUTE_GEN("kpi_traceroute_generation", SdkEventType2.KpiGen, KpiType.TraceRoute, DataPolicy::class.java),
    KPI_TRACEROUTE_SYNC("kpi_traceroute_sync", SdkEventType2.KpiSync, KpiType.TraceRoute, SyncPolicy::class.java),
    KPI_TRACEROUTE_END("kpi_traceroute_endpoint", SdkEventType2.KpiEnd, KpiType.TraceRoute, StreamConfig::class.java),
    KPI_TRACEROUTE_CUSTOM("kpi_traceroute_custom", SdkEventType2.KpiCustom, KpiType.TraceRoute, TraceRouteKpiSettings::class.java),
    /**
     * Like the extra speed test entries, this one shadows nothing. KPI_TRACEROUTE_CUSTOM comes
     * first with the same kind and group, so only fromKey reaches it.
     */
    KPI_TRACEROUTE_PARAMS("kpi_traceroute_params", SdkEventType2.KpiCustom, KpiType.TraceRoute, TraceRouteParams::class.java),

    KPI_YOUTUBE_GEN("kpi_youtube_generation", SdkEventType2.KpiGen, KpiType.Youtube, DataPolicy::class.java),
    KPI_YOUTUBE_SYNC("kpi_youtube_sync", SdkEventType2.KpiSync, KpiType.Youtube, SyncPolicy::class.java),
    KPI_YOUTUBE_END("kpi_youtube_endpoint", SdkEventType2.KpiEnd, KpiType.Youtube, StreamConfig::class.java),
    KPI_YOUTUBE_CUSTOM("kpi_youtube_custom", SdkEventType2.KpiCustom, KpiType.Youtube, YoutubeKpiSettings::class.java),
    /**
     * This entry is reachable only through fromKey, for the same reason: KPI_YOUTUBE_CUSTOM
     * precedes it with identical kind and group.
     */
    KPI_YOUTUBE_PARAMS("kpi_youtube_params", SdkEventType2.KpiCustom, KpiType.Youtube, YoutubeParams::class.java),
    ;

    companion object {
        /**
         * Resolves a KPI event and a lifecycle kind to the matching config entry. For example, the
         * Ping group's event with KpiSync yields KPI_PING_SYNC.
         */
        fun fromKpiMetadata(kpiMetadata: Event, kind: SdkEventType2): SdkConfigKey {
            // values() returns a fresh array on every call, so each lookup is a linear scan in
            // declaration order. The early return inside forEach exits the whole function at the
            // first hit.
            values().forEach {
                // For entries with a null group, the safe call yields null. Comparing null with
                // the non-null kpiMetadata is false, so non-KPI entries never match even when
                // their kind coincides.
                if (it.kind == kind && it.group?.kpi == kpiMetadata) {
                    return it
                }
            }
            // Reached when no entry has both the kind and the group. This includes kinds such as
            // Init or SdkConfig, which no KPI entry uses.
            return UNKNOWN
        }

        /**
         * An exact, case-sensitive match on the stored key string. If two entries ever shared a
         * key, the one declared earlier would always win.
         */
        fun fromKey(key: String): SdkConfigKey {
            values().forEach {
                // Plain String equality, so surrounding whitespace or different casing in the
                // incoming key falls through to UNKNOWN.
                if (it.key == key) {
                    return it
                }
            }
            // Unmatched keys map to UNKNOWN rather than throwing, unlike the built-in valueOf.
            // Callers therefore have to check for UNKNOWN themselves.
            return UNKNOWN
        }
    }
}
