/*
 * Maps each Event to a TypedValue that pairs a data class with the Gson JsonSerializer used for
 * it, so a caller can get the right converter for an event's payload. All entries are built once,
 * when the object is first used, and every map call returns one of those same instances. Thirteen
 * named events each get their own converter. Any AnyEvent gets a serializer that returns null for
 * SdkInfo.
 */
package com.zalrobex.sdk.core.domain.api.serializer

import com.zalrobex.sdk.core.domain.api.serializer.converter.CellDataSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.GlobalThroughputSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.IndoorDataSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.LocationCellSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.LocationGroupSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.PhoneCallSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.PingInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.ScanWifiSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.SpeedTestInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.TraceRouteSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.VideoInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.WebInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.YoutubeSyncableSerializer
import com.zalrobex.weplansdk.AggregatedData
import com.zalrobex.weplansdk.CellDataProvider
import com.zalrobex.weplansdk.CellInfoSource
import com.zalrobex.weplansdk.CellMetrics
import com.zalrobex.weplansdk.CellSnapshotSource
import com.zalrobex.weplansdk.CellTraffic
import com.zalrobex.weplansdk.ConnectionSource2
import com.zalrobex.weplansdk.Event
import com.zalrobex.weplansdk.ExtendedSdkInfo
import com.zalrobex.weplansdk.PingKpi
import com.zalrobex.weplansdk.ResultMapper
import com.zalrobex.weplansdk.ScanWifiKpi
import com.zalrobex.weplansdk.SdkInfo
import com.zalrobex.weplansdk.SnapshotSource
import com.zalrobex.weplansdk.SourceMetadata
import com.zalrobex.weplansdk.TimedIdentity
import com.zalrobex.weplansdk.TypedValue
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Singleton implementing ResultMapper. It holds only val entries, so map is a fixed lookup with no
 * state of its own.
 */
object CustomKpiSerializerProvider: ResultMapper {

    /**
     * Each entry pairs the class handed to Gson with one serializer instance. Every caller of map
     * shares these instances, so any companion state the converters keep is shared across all of
     * them.
     */
    private val cellDataEntry = TypedValue(AggregatedData::class.java, CellDataSyncableSerializer())
    private val globalThroughputEntry = TypedValue(CellInfoSource::class.java, GlobalThroughputSyncableSerializer())
    private val indoorDataEntry = TypedValue(CellSnapshotSource::class.java, IndoorDataSyncableSerializer())
    private val locationGroupEntry = TypedValue(TimedIdentity::class.java, LocationGroupSyncableSerializer())
    private val locationCellEntry = TypedValue(CellDataProvider::class.java, LocationCellSyncableSerializer())
    private val phoneCallEntry = TypedValue(CellMetrics::class.java, PhoneCallSyncableSerializer())
    private val pingInfoEntry = TypedValue(PingKpi::class.java, PingInfoSyncableSerializer())
    private val scanWifiEntry = TypedValue(ScanWifiKpi::class.java, ScanWifiSyncableSerializer())
    private val speedTestEntry = TypedValue(CellTraffic::class.java, SpeedTestInfoSyncableSerializer())
    private val traceRouteEntry = TypedValue(ConnectionSource2::class.java, TraceRouteSyncableSerializer())
    private val videoInfoEntry = TypedValue(SourceMetadata::class.java, VideoInfoSyncableSerializer())
    private val webInfoEntry = TypedValue(SnapshotSource::class.java, WebInfoSyncableSerializer())
    private val youtubeEntry = TypedValue(ExtendedSdkInfo::class.java, YoutubeSyncableSerializer())
    /**
     * Fallback for AnyEvent: the anonymous serializer accepts any SdkInfo and returns null
     * regardless of its input.
     */
    private val nullSerializerEntry = TypedValue(
        SdkInfo::class.java,
        object : JsonSerializer<SdkInfo> {
            override fun serialize(
                src: SdkInfo?,
                typeOfSrc: Type?,
                context: JsonSerializationContext?
            ): JsonElement? = null
        }
    )

    /**
     * The when has no else branch, so it compiles only while every Event case has a branch here.
     * Named cases are compared by equality. AnyEvent is matched by type with is, so every AnyEvent
     * instance, whatever it carries, lands on the null serializer.
     */
    override fun map(kpiMetadata: Event): TypedValue =
        when (kpiMetadata) {
            Event.CellDataEvent -> cellDataEntry
            Event.GlobalThroughputEvent -> globalThroughputEntry
            Event.IndoorOutdoorEvent -> indoorDataEntry
            Event.LocationEvent -> locationGroupEntry
            Event.LocationCellEvent -> locationCellEntry
            Event.PhoneEvent -> phoneCallEntry
            Event.PingEvent -> pingInfoEntry
            Event.ScanWifiEvent -> scanWifiEntry
            Event.VideoEvent -> videoInfoEntry
            Event.WebEvent -> webInfoEntry
            Event.SpeedTestEvent -> speedTestEntry
            Event.TraceRouteEvent -> traceRouteEntry
            Event.YoutubeEvent -> youtubeEntry
            is Event.AnyEvent -> nullSerializerEntry
        }
}
