/*
 * Carries KPI test results from the SDK to the host app within one package, using broadcasts. The
 * companion's send methods flatten each result into Intent extras: a KpiType code, the origin
 * code, hostTestId and JSON strings. They address the Intent to this receiver with a
 * package-scoped action. onReceive drops any Intent whose action differs, then reads the type code
 * and rebuilds the matching result through a Received wrapper class. It hands that object to the
 * matching SdkAction2 sender. Extra keys and JSON formats are shared by each send/parse pair, so
 * both sides must change together.
 */
package com.zalrobex.sdk.core.stats

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.IpVersion
import com.zalrobex.weplansdk.JsonEntity
import com.zalrobex.weplansdk.PingTest
import com.zalrobex.weplansdk.PlayerErrorCode
import com.zalrobex.weplansdk.SampleStats
import com.zalrobex.weplansdk.SdkAction2
import com.zalrobex.weplansdk.SerializableSnapshot
import com.zalrobex.weplansdk.SourcedSnapshot
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestPoint
import com.zalrobex.weplansdk.TraceRouteData
import com.zalrobex.weplansdk.TriggerSource
import com.zalrobex.weplansdk.VideoStats
import com.zalrobex.weplansdk.VideoStatsSource
import com.zalrobex.weplansdk.YoutubeTestResult
import com.zalrobex.weplansdk.error
import com.zalrobex.weplansdk.label
import com.zalrobex.weplansdk.params
import com.zalrobex.weplansdk.result

/**
 * Registered as a BroadcastReceiver. It only acts on Intents whose action matches buildAction for
 * the receiving context, so broadcasts meant for another host package are ignored.
 */
class HostKpiReceiver: BroadcastReceiver() {

    /**
     * Parsing and dispatch run synchronously on the caller of onReceive. Any exception thrown
     * while rebuilding a result, such as from a !! on a missing required extra, is not caught
     * here.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.info("Receiving info in HostKpiReceiver")
        // A null context returns at once. A null intent yields a null action, which never equals
        // the built action string, so that case returns here too.
        if (isHostKpiAction(intent, context ?: return).not()) return
        // The intent is already known to be non-null at this point; the elvis only satisfies the
        // compiler.
        dispatch(intent ?: return)
    }

    // KPI data rebuilt from the broadcast extras; the remaining members come from the delegate
    private class ReceivedVideoAnalysis(
        private val videoStats: VideoStats,
        private val intent: Intent
    ) : VideoStatsSource, VideoStats by videoStats {
        /**
         * Both values are read once, at construction, from the same extras that sendVideoAnalysis
         * writes. A missing origin falls back to the Unknown code, and a missing hostTestId
         * becomes an empty string.
         */
        override val origin: TriggerSource =
            TriggerSource.fromCode(
                intent.getIntExtra("origin", TriggerSource.Unknown.getCode())
            )
        override val hostTestId: String =
            intent.getStringExtra("hostTestId") ?: ""
    }

    /**
     * Wraps the parsed snapshot so every SerializableSnapshot member comes from the delegate. Only
     * origin and hostTestId are taken from the extras.
     */
    private class ReceivedWebAnalysis(
        private val webAnalysis: SerializableSnapshot,
        private val intent: Intent
    ) : SourcedSnapshot, SerializableSnapshot by webAnalysis {
        override val origin: TriggerSource =
            TriggerSource.fromCode(
                intent.getIntExtra("origin", TriggerSource.Unknown.getCode())
            )
        override val hostTestId: String =
            intent.getStringExtra("hostTestId") ?: ""
    }

    /**
     * Plain holder for values that parseYoutubeData has already decoded. Only origin and
     * hostTestId are read from the intent inside this class.
     */
    private class ReceivedYoutubeData(
        private val intent: Intent,
        private val label: String,
        private val params: YoutubeParams,
        private val result: YoutubeResult?,
        private val error: PlayerErrorCode?
    ) : YoutubeTestResult {
        override fun getLabel(): String = label
        override fun getParams(): YoutubeParams = params
        override fun getResult(): YoutubeResult? = result
        override fun getError(): PlayerErrorCode? = error
        override val origin: TriggerSource =
            TriggerSource.fromCode(
                intent.getIntExtra("origin", TriggerSource.Unknown.getCode())
            )
        override val hostTestId: String =
            intent.getStringExtra("hostTestId") ?: ""
    }

    /**
     * The constructor properties are filled by parsePingData with defaults for missing extras.
     * Only origin and hostTestId are read from the intent here.
     */
    private class ReceivedPingData(
        private val intent: Intent,
        override val ipVersion: IpVersion,
        override val destination: String,
        override val params: SampleStats,
        override val pingInfo: ConnectionTestResult?
    ) : PingTest {
        override val origin: TriggerSource =
            TriggerSource.fromCode(
                intent.getIntExtra("origin", TriggerSource.Unknown.getCode())
            )
        override val hostTestId: String =
            intent.getStringExtra("hostTestId") ?: ""
    }

    /**
     * Result and error are both nullable because sendTraceRouteData writes each one only when
     * present. Either one, or both, can be absent on arrival.
     */
    private class ReceivedTraceRouteData(
        private val intent: Intent,
        override val destination: String,
        override val params: TraceRouteParams,
        override val result: TraceRouteResult?,
        override val error: TraceRouteError?
    ) : TraceRouteData {
        override val origin: TriggerSource =
            TriggerSource.fromCode(
                intent.getIntExtra("origin", TriggerSource.Unknown.getCode())
            )
        override val hostTestId: String =
            intent.getStringExtra("hostTestId") ?: ""
    }

    /**
     * Every property is evaluated eagerly at construction. If the "testPoint" or "config" extra is
     * missing or fromJson returns null, the !! throws and the object is never built.
     */
    private class ReceivedSpeedTestData(private val intent: Intent) : SpeedTestPoint {
        override val origin: TriggerSource =
            TriggerSource.fromCode(
                intent.getIntExtra("origin", TriggerSource.Unknown.getCode())
            )
        override val hostTestId: String =
            intent.getStringExtra("hostTestId") ?: ""

        override val testPoint: TestPoint =
            TestPoint.fromJson(intent.getStringExtra("testPoint"))!!
        override val config: SpeedTestConfig =
            SpeedTestConfig.fromJson(intent.getStringExtra("config"))!!
        /**
         * The sender stores a null String when a stream result is absent. getStringExtra then
         * returns null, the let is skipped, and the property stays null. The same applies to
         * upload, pingIcmp and pingHttp.
         */
        override val downloadResult: DownloadSpeedTestStreamResult? =
            intent.getStringExtra("download")?.let {
                DownloadSpeedTestStreamResult.fromJson(it)
            }
        override val uploadResult: UploadSpeedTestStreamResult? =
            intent.getStringExtra("upload")?.let {
                UploadSpeedTestStreamResult.fromJson(it)
            }
        override val pingIcmpInfo: ConnectionTestResult? =
            intent.getStringExtra("pingIcmp")?.let {
                ConnectionTestResult.fromJsonString(it)
            }
        override val latencyHttpInfo: JsonEntity? =
            intent.getStringExtra("pingHttp")?.let {
                JsonEntity.factory.fromJson(it)
            }
    }

    /**
     * An absent "type" extra yields Unknown's code, -1. That code maps to Unknown, and dispatch
     * ignores it.
     */
    private fun parseKpiType(intent: Intent): KpiType =
        KpiType.fromCode(intent.getIntExtra("type", KpiType.Unknown.code))

    enum class KpiType(val code: Int) {
        Unknown(-1),

        SpeedTest(1),
        Web(2),
        Video(3),
        TraceRoute(4),
        Youtube(5),
        Ping(6),
        ;

        companion object {
            /**
             * Linear search over the entries. For example, code 4 gives TraceRoute, while 0, 7 or
             * any unlisted code gives Unknown.
             */
            fun fromCode(code: Int): KpiType = values()
                .firstOrNull { it.code == code }
                ?: Unknown
        }
    }

    private fun isHostKpiAction(intent: Intent?, context: Context): Boolean {
        return intent?.action == buildAction(context)
    }

    /**
     * Each missing extra gets a default. ipVersion uses Unknown's version, destination uses
     * UnknownPingTest's destination, and params uses EmptySampleStats. pingInfo stays null when
     * absent.
     */
    private fun parsePingData(intent: Intent): PingTest = ReceivedPingData(
        intent,
        IpVersion.fromVersion(intent.getIntExtra("ipVersion", IpVersion.Unknown.version)),
        intent.getStringExtra("destination") ?: PingTest.UnknownPingTest.destination,
        intent.getStringExtra("pingParams")?.let { SampleStats.factory.fromJson(it) } ?: SampleStats.EmptySampleStats,
        intent.getStringExtra("pingInfo")?.let { ConnectionTestResult.fromJsonString(it) }
        )

    private fun parseSpeedTestData(intent: Intent) = ReceivedSpeedTestData(intent)

    /**
     * The destination defaults to an empty string. The params extra is required; the !! throws if
     * it is missing or fails to parse.
     */
    private fun parseTraceRouteData(intent: Intent): TraceRouteData = ReceivedTraceRouteData(
        intent,
        intent.getStringExtra("traceRouteDestination") ?: "",
        TraceRouteParams.fromJson(intent.getStringExtra("traceRouteParams"))!!,
        intent.getStringExtra("traceRouteResult")?.let { TraceRouteResult.fromJson(it) },
        intent.getStringExtra("traceRouteError")?.let { TraceRouteError.fromJson(it) }
        )

    /**
     * "videoAnalysis" must hold the output of VideoStatsSource.toJsonString from
     * sendVideoAnalysis. A null result from fromJson makes the !! throw.
     */
    private fun parseVideoAnalysis(intent: Intent): VideoStatsSource = ReceivedVideoAnalysis(
        VideoStats.fromJson(intent.getStringExtra("videoAnalysis"))!!,
        intent
    )

    /**
     * Mirrors sendWebAnalysis, which writes the snapshot with toJson. A null result from fromJson
     * makes the !! throw.
     */
    private fun parseWebAnalysis(intent: Intent): SourcedSnapshot = ReceivedWebAnalysis(
        SerializableSnapshot.fromJson(intent.getStringExtra("webAnalysis"))!!,
        intent
    )

    /**
     * A missing videoId falls back to the empty result's label, and missing params fall back to
     * YoutubeParams.Default.
     */
    private fun parseYoutubeData(intent: Intent): YoutubeTestResult = ReceivedYoutubeData(
        intent,
        intent.getStringExtra("videoId") ?: YoutubeTestResult.EmptyYoutubeTestResult.label,
        intent.getStringExtra("params")?.let(YoutubeParams.Companion::fromJson) ?: YoutubeParams.Default,
        intent.getStringExtra("result")?.let(YoutubeResult.Companion::fromJson),
        if (intent.getBooleanExtra("hasPlayerError", false)) {
            intent.getIntExtra("playerError", PlayerErrorCode.Unknown.code).let(PlayerErrorCode.Companion::fromCode)
        } else null
    )

    /**
     * Each branch builds its object only when that type is chosen, so the extras of other KPI
     * kinds are never touched.
     */
    private fun dispatch(intent: Intent) {
        when (parseKpiType(intent)) {
            KpiType.SpeedTest -> SdkAction2.SendSpeedTestToSdkAction.sendSpeedTest(parseSpeedTestData(intent))
            KpiType.Web -> SdkAction2.SendWebAnalysisToSdkAction.sendWebAnalysis(parseWebAnalysis(intent))
            KpiType.Video -> SdkAction2.SendVideoAnalysisToSdkAction.sendVideoAnalysis(parseVideoAnalysis(intent))
            KpiType.TraceRoute -> SdkAction2.SendTraceRouteDataToSdkAction.sendTraceRouteData(parseTraceRouteData(intent))
            KpiType.Youtube -> SdkAction2.SendYoutubeDataToSdkAction.sendYoutubeData(parseYoutubeData(intent))
            KpiType.Ping -> SdkAction2.SendPingDataToSdkAction.sendPingData(parsePingData(intent))
            KpiType.Unknown -> {}
        }
    }

    /**
     * Each sender follows the same steps: explicit component, own package, matching action, type
     * code, origin and hostTestId, then the payload extras. Any exception is logged and swallowed,
     * so callers never see failures.
     */
    companion object {

        // Broadcast action scoped to the host application's package
        private fun buildAction(context: Context) =
            "${context.applicationInfo.packageName}.zalrobex.sdk.hostKpiReceiver"

        /**
         * The video payload is written with toJsonString, and parseVideoAnalysis reads it back
         * with VideoStats.fromJson.
         */
        fun sendVideoAnalysis(context: Context, videoAnalysisData: VideoStatsSource) {
            try {
                Logger.info("Sending VideoAnalysis")
                // The explicit component plus setPackage limit delivery to this receiver class
                // inside the sender's own package.
                val intent = Intent(context, HostKpiReceiver::class.java)
                intent.setPackage(context.packageName)
                // The action must match buildAction, or isHostKpiAction rejects the Intent. For a
                // package named com.example.host, the action is
                // com.example.host.zalrobex.sdk.hostKpiReceiver.
                intent.action = buildAction(context)
                intent.putExtra("type", KpiType.Video.code)
                intent.putExtra("origin", videoAnalysisData.origin.getCode())
                intent.putExtra("hostTestId", videoAnalysisData.hostTestId)
                intent.putExtra("videoAnalysis", videoAnalysisData.toJsonString())

                context.sendBroadcast(intent)

            } catch (e: Exception) {
                Logger.error(e, "Error sending VideoAnalysis broadcast")
            }
        }

        fun sendWebAnalysis(context: Context, web: SourcedSnapshot) {
            try {
                Logger.info("Sending WebAnalysis")
                val intent = Intent(context, HostKpiReceiver::class.java)
                intent.setPackage(context.packageName)
                intent.action = buildAction(context)
                intent.putExtra("type", KpiType.Web.code)
                intent.putExtra("origin", web.origin.getCode())
                intent.putExtra("hostTestId", web.hostTestId)
                // This pair uses toJson rather than toJsonString, matching
                // SerializableSnapshot.fromJson on the receiving side.
                intent.putExtra("webAnalysis", web.toJson())

                context.sendBroadcast(intent)

            } catch (e: Exception) {
                Logger.error(e, "Error sending WebAnalysis broadcast")
            }
        }

        fun sendYoutubeData(context: Context, youtubeData: YoutubeTestResult) {
            try {
                Logger.info("Sending YoutubeData")
                val intent = Intent(context, HostKpiReceiver::class.java)
                intent.setPackage(context.packageName)
                intent.action = buildAction(context)
                intent.putExtra("type", KpiType.Youtube.code)
                intent.putExtra("origin", youtubeData.origin.getCode())
                intent.putExtra("hostTestId", youtubeData.hostTestId)
                // The label travels under the key "videoId", which parseYoutubeData reads back as
                // the label.
                intent.putExtra("videoId", youtubeData.label)
                intent.putExtra("params", youtubeData.params.toJsonString())
                youtubeData.result?.let { intent.putExtra("result", it.toJsonString()) }
                // putExtra returns the non-null Intent, so the elvis branch runs only when error
                // is null. In that case the flag is written as false.
                youtubeData.error?.let { intent.putExtra("hasPlayerError", true); intent.putExtra("playerError", it.code) }
                    ?: intent.putExtra("hasPlayerError", false)

                context.sendBroadcast(intent)

            } catch (e: Exception) {
                Logger.error(e, "Error sending Youtube broadcast")
            }
        }

        /**
         * Internal, unlike the other senders. The payload keys must match parsePingData, where
         * ipVersion is sent as its numeric version.
         */
        internal fun sendPingData(context: Context, pingData: PingTest) {
            try {
                Logger.info("Sending PingData")
                val intent = Intent(context, HostKpiReceiver::class.java)
                intent.setPackage(context.packageName)
                intent.action = buildAction(context)
                intent.putExtra("type", KpiType.Ping.code)
                intent.putExtra("origin", pingData.origin.getCode())
                intent.putExtra("hostTestId", pingData.hostTestId)
                intent.putExtra("ipVersion", pingData.ipVersion.version)
                intent.putExtra("destination", pingData.destination)
                intent.putExtra("pingParams", pingData.params.toJsonString())
                // pingInfo is put only when present, so the receiver sees a missing key and keeps
                // the value null.
                pingData.pingInfo?.let { intent.putExtra("pingInfo", it.toJsonString()) }

                context.sendBroadcast(intent)

            } catch (e: Exception) {
                Logger.error(e, "Error sending Youtube broadcast")
            }
        }

        fun sendSpeedTestData(context: Context, speedTestData: SpeedTestPoint) {
            try {
                Logger.info("Sending SpeedTestResult")
                val intent = Intent(context, HostKpiReceiver::class.java)
                intent.setPackage(context.packageName)
                intent.action = buildAction(context)
                intent.putExtra("type", KpiType.SpeedTest.code)
                intent.putExtra("origin", speedTestData.origin.getCode())
                intent.putExtra("hostTestId", speedTestData.hostTestId)
                intent.putExtra("testPoint", speedTestData.testPoint.toJsonString())
                intent.putExtra("config", speedTestData.config.toJsonString())
                // Optional results are put even when null, which stores a null String. The
                // receiver treats that the same as a missing key.
                intent.putExtra("download", speedTestData.downloadResult?.toJsonString())
                intent.putExtra("upload", speedTestData.uploadResult?.toJsonString())
                intent.putExtra("pingIcmp", speedTestData.pingIcmpInfo?.toJsonString())
                intent.putExtra("pingHttp", speedTestData.latencyHttpInfo?.toJsonString())
                context.sendBroadcast(intent)

            } catch (e: Exception) {
                Logger.error(e, "Error sending Speedtest broadcast")
            }
        }

        fun sendTraceRouteData(context: Context, traceRouteData: TraceRouteData) {
            try {
                Logger.info("Sending TraceRouteData")
                val intent = Intent(context, HostKpiReceiver::class.java)
                intent.setPackage(context.packageName)
                intent.action = buildAction(context)
                intent.putExtra("type", KpiType.TraceRoute.code)
                intent.putExtra("origin", traceRouteData.origin.getCode())
                intent.putExtra("hostTestId", traceRouteData.hostTestId)
                // The result and error are added only when non-null. The destination and params
                // below are always added, and parseTraceRouteData requires params.
                traceRouteData.result?.let { intent.putExtra("traceRouteResult", it.toJsonString()) }
                traceRouteData.error?.let { intent.putExtra("traceRouteError", it.toJsonString()) }
                intent.putExtra("traceRouteDestination", traceRouteData.destination)
                intent.putExtra("traceRouteParams", traceRouteData.params.toJsonString())

                context.sendBroadcast(intent)

            } catch (e: Exception) {
                Logger.error(e, "Error sending TraceRouteData broadcast")
            }
        }
    }
}
