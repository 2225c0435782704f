package com.zalrobex.sdk.core.repository.sqlite

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteAnalysis
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLiteKpiUsageDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLitePingDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlSdkConfigDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SyncableEventDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.Base64StringCodec
import com.zalrobex.weplansdk.ClientCredentials
import com.zalrobex.weplansdk.ConnectionCode
import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.ConnectionType3
import com.zalrobex.weplansdk.EntityTable
import com.zalrobex.weplansdk.Event
import com.zalrobex.weplansdk.Expirable
import com.zalrobex.weplansdk.HostTestResult
import com.zalrobex.weplansdk.IpVersion
import com.zalrobex.weplansdk.JsonEntity
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.KpiUsageRepository2
import com.zalrobex.weplansdk.NetworkInfo2
import com.zalrobex.weplansdk.PageAnalysis
import com.zalrobex.weplansdk.PageLoadTimings
import com.zalrobex.weplansdk.PingSession
import com.zalrobex.weplansdk.PlayerErrorCode
import com.zalrobex.weplansdk.PreferenceDataSourceProvider
import com.zalrobex.weplansdk.SampleStats
import com.zalrobex.weplansdk.SdkConfigRepository
import com.zalrobex.weplansdk.SdkEventType
import com.zalrobex.weplansdk.SimSubscription2
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestResult
import com.zalrobex.weplansdk.SpeedTestSnapshot
import com.zalrobex.weplansdk.StatusProvider
import com.zalrobex.weplansdk.TimelineProvider
import com.zalrobex.weplansdk.TimeoutConfig
import com.zalrobex.weplansdk.TraceRouteEvent
import com.zalrobex.weplansdk.TransferStats
import com.zalrobex.weplansdk.TriggerSnapshot
import com.zalrobex.weplansdk.TriggerSource
import com.zalrobex.weplansdk.VideoEvent
import com.zalrobex.weplansdk.VideoStats
import com.zalrobex.weplansdk.WebAnalysisStat
import com.zalrobex.weplansdk.YoutubeMeasurement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * Issue 8 (S10): the SDK's own storage keeps one entity of each kind its data sources save, on a
 * database first opened while the SDK was still off (as on a fresh install).
 */
@RunWith(RobolectricTestRunner::class)
class SdkStorageTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val date = WeplanDate(1_700_000_000_000L, "UTC")
    private val sim = object : SimSubscription2 by SimSubscription2.UnknownSimSubscription {
        override val subscriptionId = 7
    }

    private abstract class HostTest(id: String, override val date: WeplanDate) :
        TriggerSnapshot by TriggerSnapshot.UnknownTriggerSnapshot, HostTestResult {
        override val hostTestId = id
        override val origin = TriggerSource.AppManual
        override val opinionScore: JsonSerializable? = null
        override val trigger = SdkEventType.User
        override fun isGeoReferenced() = false
    }

    private val events = listOf(
        SyncableEventDataSource.SpeedTest(app) to object : HostTest("speedtest-1", date), SpeedTestSnapshot {
            override val testPoint: TestPoint = TestPoint.DefaultTestPoint
            override val config: SpeedTestConfig = SpeedTestConfig.DefaultSpeedTestConfig
            override val speedTest = object : SpeedTestResult {
                override val downloadResult: DownloadSpeedTestStreamResult? = null
                override val uploadResult: UploadSpeedTestStreamResult? = null
                override val latencyHttpInfo: JsonEntity? = null
                override val pingIcmpInfo: ConnectionTestResult? = null
            }
            override fun isGeoReferenced() = false
        },
        SyncableEventDataSource.Web(app) to object : HostTest("web-1", date), WebAnalysisStat {
            override val webAnalysis = object : PageAnalysis {
                override val url = "http://127.0.0.1/"
                override val width = 360
                override val height = 640
                override val settings: TimeoutConfig = TimeoutConfig.DefaultTimeoutConfig
                override val timing: TimelineProvider? = null
                override val delta: PageLoadTimings? = null
                override val throughput: TransferStats = TransferStats.Empty
                override val error: StatusProvider? = null
            }
            override fun isGeoReferenced() = false
        },
        SyncableEventDataSource.Video(app) to object : HostTest("video-1", date), VideoEvent {
            override val videoAnalysis: VideoStats = VideoStats.EmptyVideoStats
            override fun isGeoReferenced() = false
        },
        SyncableEventDataSource.TraceRoute(app) to object : HostTest("traceroute-1", date), TraceRouteEvent {
            override val destination = "127.0.0.1"
            override val params: TraceRouteParams = TraceRouteParams.Default
            override val result: TraceRouteResult? = null
            override val analysis: TraceRouteAnalysis? = null
            override val error: TraceRouteError? = null
            override fun isGeoReferenced() = false
        },
        SyncableEventDataSource.Youtube(app) to object : HostTest("youtube-1", date), YoutubeMeasurement {
            override val idVideo = "video-id"
            override val result: YoutubeResult? = null
            override val error: PlayerErrorCode? = null
            override val params: YoutubeParams = YoutubeParams.Default
            override fun isGeoReferenced() = false
        },
        OrmLitePingDataSource(app) to object : HostTest("ping-1", date), PingSession {
            override val destination = "127.0.0.1"
            override val ipVersion = IpVersion.IpV4
            override val network = NetworkInfo2.NETWORK_TYPE_UNKNOWN
            override val pingParams: SampleStats = SampleStats.EmptySampleStats
            override val pingInfo = object : ConnectionTestResult {
                override val results: List<ConnectionTestResult.PingResponse> = emptyList()
                override val url: String? = null
                override val ip: String? = "127.0.0.1"
                override val interval = 200L
                override val count = 4
                override val exitValue: ConnectionCode? = null
                override val stats: ConnectionTestResult.TestStats? = null
                override val error: String? = null
            }
            override fun isGeoReferenced() = false
        }
    )

    private val tables = listOf(
        EntityTable.SpeedTest, EntityTable.Web, EntityTable.Video, EntityTable.TraceRoute, EntityTable.Youtube, EntityTable.Ping
    )

    private val credentials = object : ClientCredentials {
        override fun getClientId() = "client-id"
        override fun getClientSecret() = "client-secret"
        override fun hasBeenValidated() = true
    }

    private fun wifiProvider(bssid: String, expiresAt: Long) = object : Expirable {
        override val expireDate: WeplanDate? = WeplanDate(expiresAt)
        override val isExpired = expiresAt < System.currentTimeMillis()
        override val wifiProviderName = "Provider $bssid"
        override val wifiProviderAsn = "AS64500"
        override fun supportsIpV6() = true
        override val wifiSsid = "ssid"
        override val wifiBssid = bssid
        override val privateIp = "192.168.1.2"
        override val isUnknownBssid = false
    }

    /** The state an accepted credential check leaves: the enabled flag saved as SdkLauncher saves it. */
    private fun enableBehindTheCheck() {
        PreferenceDataSourceProvider.createDataSource(app).saveBooleanPreference("sdk_enabled", true)
        SdkDatabaseHelper.onSdkEnabled(app)
    }

    /** Saved and read back through the SDK's config cache (clear, then save, encoded). */
    private fun saveConfig(): ClientCredentials? {
        val config = SdkConfigRepository(SqlSdkConfigDataSource(app), Base64StringCodec())
        val saved = CompletableFuture<Unit>()
        config.requestUpdate(credentials) { saved.complete(Unit) }
        saved.get(5, TimeUnit.SECONDS)
        return readConfig()
    }

    private fun readConfig(): ClientCredentials? {
        val read = CompletableFuture<ClientCredentials?>()
        SdkConfigRepository(SqlSdkConfigDataSource(app), Base64StringCodec()).addListener { read.complete(it) }
        return read.get(5, TimeUnit.SECONDS)
    }

    private fun hostTestIds(table: EntityTable): List<String> =
        SdkDatabaseHelper.getHelper(app).readableDatabase
            .rawQuery("SELECT hostTestId FROM `${table.tableName}`", null)
            .use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.getString(0) } }

    /**
     * The helper stays open: the SDK's own singletons keep their data sources on it for the
     * process. Switching the SDK off again lets each test start from a database the SDK is off on.
     */
    @After
    fun switchTheSdkOff() {
        PreferenceDataSourceProvider.createDataSource(app).saveBooleanPreference("sdk_enabled", false)
    }

    @Test
    fun oneEntityOfEachKindIsStoredAndReadBack() {
        // The database is opened (and created) by the first preference read, while the SDK is off.
        assertEquals(false, SdkDatabaseAvailability.canGenerateData(app))
        enableBehindTheCheck()
        assertTrue(SdkDatabaseAvailability.canGenerateData(app))

        assertEquals("client-id", saveConfig()?.getClientId())
        KpiUsageRepository2(OrmLiteKpiUsageDataSource(app))
            .add(date, Event.LocationEvent, ConnectionType3.WIFI, bytesRecv = 0, bytesSent = 1000)
        events.forEach { (dataSource, snapshot) -> dataSource.save(snapshot, sim) }
        SqliteWifiProviderDataSource(app).save(wifiProvider("00:11:22:33:44:55", date.millis))

        assertEquals("Provider 00:11:22:33:44:55", SqliteWifiProviderDataSource(app).getByBssid("00:11:22:33:44:55")?.wifiProviderName)
        assertEquals(listOf(1000L), OrmLiteKpiUsageDataSource(app).getDataBefore(Long.MAX_VALUE).map { it.bytesSync })
        events.zip(tables).forEach { (event, table) ->
            val rows = event.first.getData(0L, Long.MAX_VALUE, 10L)
            assertEquals(table.name, listOf(date.millis to 7), rows.map { it.date.millis to it.subscriptionId })
            assertEquals(listOf((event.second as HostTestResult).hostTestId), hostTestIds(table))
        }
    }

    @Test
    fun aDowngradeKeepsOnlyTheSyncedTables() {
        enableBehindTheCheck()
        saveConfig()
        events.forEach { (dataSource, snapshot) -> dataSource.save(snapshot, sim) }

        val helper = SdkDatabaseHelper.getHelper(app)
        helper.onDowngrade(helper.writableDatabase, 98, 97)

        assertTrue(SdkDatabaseAvailability.canGenerateData(app))
        assertEquals("client-id", readConfig()?.getClientId())
        tables.forEach { assertEquals(it.name, emptyList<String>(), hostTestIds(it)) }
    }

    @Test
    fun expiredWifiProvidersAreDeleted() {
        val providers = SqliteWifiProviderDataSource(app)
        providers.save(wifiProvider("00:00:00:00:00:01", System.currentTimeMillis() - 60_000L))
        providers.save(wifiProvider("00:00:00:00:00:02", System.currentTimeMillis() + 3_600_000L))

        providers.deleteExpired()

        assertNull(providers.getByBssid("00:00:00:00:00:01"))
        assertEquals("Provider 00:00:00:00:00:02", providers.getByBssid("00:00:00:00:00:02")?.wifiProviderName)
    }
}
