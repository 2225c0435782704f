/*
 * Maps a runtime Class to the ItemSerializer that handles it, so code holding only a Class object
 * can get a converter for it. One Kotlin object keeps one lazily built instance per serializer:
 * nothing is constructed until its class is first asked for, and the same instance is handed out
 * on every later call. serializerFor walks a fixed chain of exact class comparisons and returns
 * the first hit. For any class the chain does not name, it falls back to SerializerRegistry.
 * Results are star-projected, so the caller must cast to the concrete serializer type before use.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadStreamStats
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadStreamStats
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteAnalysis
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteKpiSettings
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeKpiSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ActiveKpiGenPolicySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.AggregatedKpiGenPolicySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.BaseThroughputSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.BatteryInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CallDimensionSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellDataSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DownloadSpeedTestStreamResultSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DownloadStreamStatSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ExtendedWebAnalysisSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.IndoorKpiSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.KpiEndpointSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.KpiGenPolicySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.KpiSyncPolicySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LocationCellSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LocationGroupSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingHttpInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingJitterSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingPacketSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingParamsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingRecordSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingRttSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ProfileThroughputSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSnapshotSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScreenUsageInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestConfigSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestKpiSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestPingResultSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestSettingSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestStreamErrorSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestStreamResultSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestStreamStatsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ThroughputSamplingSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ThroughputSessionStatsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TestPointSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TraceRouteAnalysisSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TraceRouteErrorSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TraceRouteKpiSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TraceRouteParamsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TraceRouteResultSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TraceRouteSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.UploadSpeedTestStreamResultSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.UploadStreamStatSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.VideoAnalysisSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.VideoInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.VideoSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WebAnalysisSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WebAnalysisSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WebSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.YoutubeKpiSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.YoutubeParamsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.YoutubeResultSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.YoutubeSettingsSerializer

/**
 * Declared as an object, so the whole process shares one provider and, through it, one instance of
 * each serializer. There is no constructor to call and no way to swap in different serializers for
 * particular callers.
 */
object SerializerProvider {

    /**
     * Every field follows the same pattern: by lazy in its default synchronized mode, so
     * concurrent first lookups still build one instance, which is then returned forever. The
     * declared type ItemSerializer<*> hides the item type. That lets unrelated serializers share
     * one chain, but the result carries no type information. Each field is returned by exactly one
     * branch of serializerFor, so adding a serializer needs both a field here and a branch there.
     */
    private val pingInfoSerializer: ItemSerializer<*> by lazy { PingInfoSerializer() }
    /**
     * A serializer's constructor runs inside the first serializerFor call for its class, not when
     * the object loads. An exception thrown there surfaces to that caller, and lazy tries the
     * initializer again on the next access because no value was stored.
     */
    private val pingRecordSerializer: ItemSerializer<*> by lazy { PingRecordSerializer() }
    private val pingPacketSerializer: ItemSerializer<*> by lazy { PingPacketSerializer() }
    private val pingRttSerializer: ItemSerializer<*> by lazy { PingRttSerializer() }
    private val pingJitterSerializer: ItemSerializer<*> by lazy { PingJitterSerializer() }
    private val screenUsageInfoSerializer: ItemSerializer<*> by lazy { ScreenUsageInfoSerializer() }
    private val batteryInfoSerializer: ItemSerializer<*> by lazy { BatteryInfoSerializer() }
    private val throughputSessionStatsSerializer: ItemSerializer<*> by lazy { ThroughputSessionStatsSerializer() }
    /**
     * Built from a class nested inside ProfileThroughputSettingsSerializer rather than from a
     * top-level converter. The import of the outer class is what lets this reference resolve.
     */
    private val throughputSettingsSerializer: ItemSerializer<*> by lazy { ProfileThroughputSettingsSerializer.ThroughputSettingsSerializer() }
    private val throughputSamplingSerializer: ItemSerializer<*> by lazy { ThroughputSamplingSerializer() }
    private val baseThroughputSerializer: ItemSerializer<*> by lazy { BaseThroughputSerializer() }
    private val locationCellSettingsSerializer: ItemSerializer<*> by lazy { LocationCellSettingsSerializer() }
    private val videoInfoSerializer: ItemSerializer<*> by lazy { VideoInfoSerializer() }
    private val videoAnalysisSerializer: ItemSerializer<*> by lazy { VideoAnalysisSerializer() }
    private val videoSettingsSerializer: ItemSerializer<*> by lazy { VideoSettingsSerializer() }
    private val webAnalysisSerializer: ItemSerializer<*> by lazy { WebAnalysisSerializer() }
    private val extendedWebAnalysisSerializer: ItemSerializer<*> by lazy { ExtendedWebAnalysisSerializer() }
    private val webAnalysisSettingsSerializer: ItemSerializer<*> by lazy { WebAnalysisSettingsSerializer() }
    private val webSettingsSerializer: ItemSerializer<*> by lazy { WebSettingsSerializer() }
    private val cellDataSettingsSerializer: ItemSerializer<*> by lazy { CellDataSettingsSerializer() }
    private val callDimensionSerializer: ItemSerializer<*> by lazy { CallDimensionSerializer() }
    private val testPointSerializer: ItemSerializer<*> by lazy { TestPointSerializer() }
    /**
     * The fields from here through uploadSpeedTestStreamResultSerializer cover the speed-test
     * converters. Their branches in serializerFor are interleaved with others, such as
     * pingHttpInfoSerializer, so find each by field name rather than by position.
     */
    private val speedTestStreamStatsSerializer: ItemSerializer<*> by lazy { SpeedTestStreamStatsSerializer() }
    private val speedTestStreamErrorSerializer: ItemSerializer<*> by lazy { SpeedTestStreamErrorSerializer() }
    private val speedTestStreamResultSerializer: ItemSerializer<*> by lazy { SpeedTestStreamResultSerializer() }
    private val speedTestPingResultSerializer: ItemSerializer<*> by lazy { SpeedTestPingResultSerializer() }
    private val speedTestConfigSerializer: ItemSerializer<*> by lazy { SpeedTestConfigSerializer() }
    private val speedTestSettingSerializer: ItemSerializer<*> by lazy { SpeedTestSettingSerializer() }
    private val speedTestKpiSettingsSerializer: ItemSerializer<*> by lazy { SpeedTestKpiSettingsSerializer() }
    private val downloadStreamStatSerializer: ItemSerializer<*> by lazy { DownloadStreamStatSerializer() }
    private val downloadSpeedTestStreamResultSerializer: ItemSerializer<*> by lazy { DownloadSpeedTestStreamResultSerializer() }
    private val uploadStreamStatSerializer: ItemSerializer<*> by lazy { UploadStreamStatSerializer() }
    private val uploadSpeedTestStreamResultSerializer: ItemSerializer<*> by lazy { UploadSpeedTestStreamResultSerializer() }
    private val pingHttpInfoSerializer: ItemSerializer<*> by lazy { PingHttpInfoSerializer() }
    private val indoorKpiSettingsSerializer: ItemSerializer<*> by lazy { IndoorKpiSettingsSerializer() }
    private val pingSettingsSerializer: ItemSerializer<*> by lazy { PingSettingsSerializer() }
    private val pingParamsSerializer: ItemSerializer<*> by lazy { PingParamsSerializer() }
    /**
     * Their six branches sit together near the end of the chain, with settings first, in a
     * different order from these declarations.
     */
    private val traceRouteResultSerializer: ItemSerializer<*> by lazy { TraceRouteResultSerializer() }
    private val traceRouteAnalysisSerializer: ItemSerializer<*> by lazy { TraceRouteAnalysisSerializer() }
    private val traceRouteParamsSerializer: ItemSerializer<*> by lazy { TraceRouteParamsSerializer() }
    private val traceRouteErrorSerializer: ItemSerializer<*> by lazy { TraceRouteErrorSerializer() }
    private val traceRouteSettingsSerializer: ItemSerializer<*> by lazy { TraceRouteSettingsSerializer() }
    private val traceRouteKpiSettingsSerializer: ItemSerializer<*> by lazy { TraceRouteKpiSettingsSerializer() }
    private val youtubeParamsSerializer: ItemSerializer<*> by lazy { YoutubeParamsSerializer() }
    private val youtubeKpiSettingsSerializer: ItemSerializer<*> by lazy { YoutubeKpiSettingsSerializer() }
    private val youtubeSettingsSerializer: ItemSerializer<*> by lazy { YoutubeSettingsSerializer() }
    private val youtubeResultSerializer: ItemSerializer<*> by lazy { YoutubeResultSerializer() }
    /**
     * Only a matching branch triggers construction, so a run that never asks for these classes
     * never builds these converters.
     */
    private val kpiGenPolicySerializer: ItemSerializer<*> by lazy { KpiGenPolicySerializer() }
    private val activeKpiGenPolicySerializer: ItemSerializer<*> by lazy { ActiveKpiGenPolicySerializer() }
    private val aggregatedKpiGenPolicySerializer: ItemSerializer<*> by lazy { AggregatedKpiGenPolicySerializer() }
    private val kpiSyncPolicySerializer: ItemSerializer<*> by lazy { KpiSyncPolicySerializer() }
    private val kpiEndpointSerializer: ItemSerializer<*> by lazy { KpiEndpointSerializer() }
    private val scanWifiSnapshotSerializer: ItemSerializer<*> by lazy { ScanWifiSnapshotSerializer() }
    private val locationGroupSettingsSerializer: ItemSerializer<*> by lazy { LocationGroupSettingsSerializer() }
    private val scanWifiSettingsSerializer: ItemSerializer<*> by lazy { ScanWifiSettingsSerializer() }

    /**
     * Silences detekt's complexity and nesting checks, which the long else-if chain below would
     * otherwise trip.
     */
    @Suppress("ComplexMethod", "NestedBlockDepth")
    fun serializerFor(clazz: Class<*>): ItemSerializer<*>? {
        // Branches are tested top to bottom and the first match wins. No class appears twice, so
        // reordering changes lookup cost but never results. The class-to-serializer pairing is set
        // only here, and field names play no part in matching.
        return if (clazz == SdkSettings2::class.java) {
            locationCellSettingsSerializer
        } else if (clazz == BatteryInfo::class.java) {
            batteryInfoSerializer
        } else if (clazz == ScreenUsageInfo::class.java) {
            screenUsageInfoSerializer
        } else if (clazz == ThroughputSettings::class.java) {
            throughputSettingsSerializer
        } else if (clazz == ThroughputSessionStats::class.java) {
            throughputSessionStatsSerializer
        } else if (clazz == ConnectionPolicy::class.java) {
            throughputSamplingSerializer
        } else if (clazz == FeatureFlag::class.java) {
            baseThroughputSerializer
        } else if (clazz == ConnectionTestResult::class.java) {
            pingInfoSerializer
        } else if (clazz == ConnectionTestResult.PingResponse::class.java) {
            pingRecordSerializer
        } else if (clazz == ConnectionTestResult.TestStats.PacketInfo::class.java) {
            pingPacketSerializer
        } else if (clazz == ConnectionTestResult.TestStats.LatencyInfo::class.java) {
            pingRttSerializer
        } else if (clazz == ConnectionTestResult.TestStats.JitterInfo::class.java) {
            pingJitterSerializer
        } else if (clazz == MediaInfo::class.java) {
            videoInfoSerializer
        } else if (clazz == VideoStats::class.java) {
            videoAnalysisSerializer
        } else if (clazz == DataCollectionPolicy::class.java) {
            videoSettingsSerializer
        } else if (clazz == SerializableSnapshot::class.java) {
            extendedWebAnalysisSerializer
        } else if (clazz == PageAnalysis::class.java) {
            webAnalysisSerializer
        } else if (clazz == TimeoutConfig::class.java) {
            webAnalysisSettingsSerializer
        } else if (clazz == WebSettings2::class.java) {
            webSettingsSerializer
        } else if (clazz == CallInfo::class.java) {
            callDimensionSerializer
        } else if (clazz == TestPoint::class.java) {
            testPointSerializer
        } else if (clazz == TrafficStats2::class.java) {
            speedTestStreamStatsSerializer
        } else if (clazz == RequestError::class.java) {
            speedTestStreamErrorSerializer
        } else if (clazz == ScanSnapshot::class.java) {
            speedTestStreamResultSerializer
        } else if (clazz == SpeedTestConfig2::class.java) {
            speedTestSettingSerializer
        } else if (clazz == EmptyConfig::class.java) {
            speedTestKpiSettingsSerializer
        } else if (clazz == JsonEntity::class.java) {
            pingHttpInfoSerializer
        } else if (clazz == PingStats::class.java) {
            speedTestPingResultSerializer
        } else if (clazz == SpeedTestConfig::class.java) {
            speedTestConfigSerializer
        } else if (clazz == DownloadStreamStats::class.java) {
            downloadStreamStatSerializer
        } else if (clazz == DownloadSpeedTestStreamResult::class.java) {
            downloadSpeedTestStreamResultSerializer
        } else if (clazz == UploadStreamStats::class.java) {
            uploadStreamStatSerializer
        } else if (clazz == UploadSpeedTestStreamResult::class.java) {
            uploadSpeedTestStreamResultSerializer
        } else if (clazz == SdkInfo2::class.java) {
            indoorKpiSettingsSerializer
        } else if (clazz == DbmThresholds::class.java) {
            cellDataSettingsSerializer
        } else if (clazz == SyncPolicy::class.java) {
            kpiSyncPolicySerializer
        } else if (clazz == KpiProfileConfig::class.java) {
            activeKpiGenPolicySerializer
        } else if (clazz == DataGranularity::class.java) {
            aggregatedKpiGenPolicySerializer
        } else if (clazz == DataPolicy::class.java) {
            kpiGenPolicySerializer
        } else if (clazz == StreamConfig::class.java) {
            kpiEndpointSerializer
        } else if (clazz == PingSettings::class.java) {
            pingSettingsSerializer
        } else if (clazz == SampleStats::class.java) {
            pingParamsSerializer
        } else if (clazz == TraceRouteSettings::class.java) {
            traceRouteSettingsSerializer
        } else if (clazz == TraceRouteKpiSettings::class.java) {
            traceRouteKpiSettingsSerializer
        } else if (clazz == TraceRouteResult::class.java) {
            traceRouteResultSerializer
        } else if (clazz == TraceRouteAnalysis::class.java) {
            traceRouteAnalysisSerializer
        } else if (clazz == TraceRouteParams::class.java) {
            traceRouteParamsSerializer
        } else if (clazz == TraceRouteError::class.java) {
            traceRouteErrorSerializer
        } else if (clazz == YoutubeParams::class.java) {
            youtubeParamsSerializer
        } else if (clazz == YoutubeKpiSettings::class.java) {
            youtubeKpiSettingsSerializer
        } else if (clazz == YoutubeSettings::class.java) {
            youtubeSettingsSerializer
        } else if (clazz == YoutubeResult::class.java) {
            youtubeResultSerializer
        } else if (clazz == CellSnapshot6::class.java) {
            scanWifiSnapshotSerializer
        } else if (clazz == Settings2::class.java) {
            locationGroupSettingsSerializer
        } else if (clazz == CacheConfig::class.java) {
            scanWifiSettingsSerializer
        } else {

            // Al final buscamos el registro de serializadores
            SerializerRegistry.getSerializer(clazz)
        }
    }
}
