/*
 * Exercises the SDK's SQLite storage under Robolectric. Fixtures are built for each kind of stored
 * data: host-test results, connection, device, traffic, call and cell readings, a mobility group,
 * a Wi-Fi scan and Wi-Fi providers. Each is saved through its data source and read back field by
 * field. Most tests first call enableBehindTheCheck; the upgrade and expiry tests do not. All
 * fixtures share one date and subscription id 7, which assertReading checks on every event row.
 * SdkDatabaseHelper is shared by all tests, so the @After hook resets the enabled flag instead of
 * closing the helper.
 */
package com.zalrobex.sdk.core.repository.sqlite

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.j256.ormlite.dao.Dao
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLiteLocationCellDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlCellDataDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlLocationGroupDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlWifiScanSnapshotDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellIdentityEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.EventSyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.CallDirection
import com.zalrobex.weplansdk.CallNetworkStats
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellIdentity4
import com.zalrobex.weplansdk.CellInfoType
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.CellSnapshot2
import com.zalrobex.weplansdk.CellSnapshot6
import com.zalrobex.weplansdk.CellStatus2
import com.zalrobex.weplansdk.ChannelWidth
import com.zalrobex.weplansdk.ConnectionSnapshot
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.DeviceSnapshot
import com.zalrobex.weplansdk.MobilitySample
import com.zalrobex.weplansdk.NetworkType3
import com.zalrobex.weplansdk.RingerMode
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.zalrobex.weplansdk.SimNetworkInfo
import com.zalrobex.weplansdk.ThroughputSessionStats
import com.zalrobex.weplansdk.ThroughputSettings
import com.zalrobex.weplansdk.TrafficSession
import org.robolectric.shadows.CellIdentityLteBuilder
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
import com.zalrobex.weplansdk.WifiInfo2
import com.zalrobex.weplansdk.WebAnalysisStat
import com.zalrobex.weplansdk.YoutubeMeasurement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The SDK's own storage keeps one entity of each kind its data sources save, on a
 * database first opened while the SDK was still off (as on a fresh install).
 */
@RunWith(RobolectricTestRunner::class)
class SdkStorageTest {

    /**
     * The Robolectric application context on which every data source, the helper and the
     * preference store are built.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The single instant that every fixture and reading carries, in epoch milliseconds with the
     * UTC zone. Rows are matched back to it by date.millis.
     */
    private val date = WeplanDate(1_700_000_000_000L, "UTC")
    /**
     * Only subscriptionId is overridden. The value 7 is the id that every saved row is expected to
     * carry, both in assertReading and in the per-table checks.
     */
    private val sim = object : SimSubscription2 by SimSubscription2.UnknownSimSubscription {
        override val subscriptionId = 7
    }

    /**
     * Base class for the host-test fixtures. The trigger-snapshot members come from
     * UnknownTriggerSnapshot. The id given here is what hostTestIds later reads from each table's
     * hostTestId column.
     */
    private abstract class HostTest(id: String, override val date: WeplanDate) :
        TriggerSnapshot by TriggerSnapshot.UnknownTriggerSnapshot, HostTestResult {
        override val hostTestId = id
        override val origin = TriggerSource.AppManual
        override val opinionScore: JsonSerializable? = null
        override val trigger = SdkEventType.User
        override fun isGeoReferenced() = false
    }

    /**
     * Pairs each data source with a fixture of its own kind. This list is zipped with tables by
     * position, so both lists must keep the same order.
     */
    private val events = listOf(
        SyncableEventDataSource.SpeedTest(app) to object : HostTest("speedtest-1", date), SpeedTestSnapshot {
            override val testPoint: TestPoint = TestPoint.DefaultTestPoint
            override val config: SpeedTestConfig = SpeedTestConfig.DefaultSpeedTestConfig
            // The result is saved with every part null. Only the host-test id and the row's date
            // and subscription are checked afterwards.
            override val speedTest = object : SpeedTestResult {
                override val downloadResult: DownloadSpeedTestStreamResult? = null
                override val uploadResult: UploadSpeedTestStreamResult? = null
                override val latencyHttpInfo: JsonEntity? = null
                override val pingIcmpInfo: ConnectionTestResult? = null
            }
            override fun isGeoReferenced() = false
        },
        SyncableEventDataSource.Web(app) to object : HostTest("web-1", date), WebAnalysisStat {
            // A page analysis of a loopback URL with no timings, no error and empty transfer
            // stats.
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
            // The probe summary has count 4 and interval 200, with no responses, stats, exit value
            // or error.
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

    /**
     * The tables the six events land in, listed in the same order as events so that the read-back
     * loop pairs each event with its own table.
     */
    private val tables = listOf(
        EntityTable.SpeedTest, EntityTable.Web, EntityTable.Video, EntityTable.TraceRoute, EntityTable.Youtube, EntityTable.Ping
    )

    /**
     * The credentials that saveConfig stores. The client id is what the read-back must return.
     */
    private val credentials = object : ClientCredentials {
        override fun getClientId() = "client-id"
        override fun getClientSecret() = "client-secret"
        override fun hasBeenValidated() = true
    }

    /**
     * A Wi-Fi provider entry keyed by BSSID. isExpired is fixed when the object is built, by
     * comparing expiresAt with the clock at that moment. An expiresAt one minute in the past gives
     * true; one hour ahead gives false.
     */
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
        // The flag goes into the SDK's preference store under the same key that switchTheSdkOff
        // later sets back to false.
        PreferenceDataSourceProvider.createDataSource(app).saveBooleanPreference("sdk_enabled", true)
        // Called after the flag is saved. canGenerateData is asserted true only after both steps
        // have run.
        SdkDatabaseHelper.onSdkEnabled(app)
    }

    /** Saved and read back through the SDK's config cache (clear, then save, encoded). */
    private fun saveConfig(): ClientCredentials? {
        val config = SdkConfigRepository(SqlSdkConfigDataSource(app), Base64StringCodec())
        // The update is asynchronous, so the future is completed from its callback.
        val saved = CompletableFuture<Unit>()
        config.requestUpdate(credentials) { saved.complete(Unit) }
        // The wait gives up after five seconds with a TimeoutException. That fails the test
        // instead of letting it hang.
        saved.get(5, TimeUnit.SECONDS)
        // The read uses a separate repository instance from the one that saved the config.
        return readConfig()
    }

    private fun readConfig(): ClientCredentials? {
        val read = CompletableFuture<ClientCredentials?>()
        // The first value the listener receives completes the future. The same five-second limit
        // applies to the wait.
        SdkConfigRepository(SqlSdkConfigDataSource(app), Base64StringCodec()).addListener { read.complete(it) }
        return read.get(5, TimeUnit.SECONDS)
    }

    /**
     * Reads the hostTestId of every row in a table, in cursor order. List calls moveToNext once
     * per row before reading column 0, so an empty table gives an empty list.
     */
    private fun hostTestIds(table: EntityTable): List<String> =
        SdkDatabaseHelper.getHelper(app).readableDatabase
            .rawQuery("SELECT hostTestId FROM `${table.tableName}`", null)
            .use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.getString(0) } }

    /**
     * This LTE identity lies behind every reading. Its cell id 0x1234567 is what assertReading
     * expects of each row's primary cell. The !! fails the test at construction if fromIdentity
     * returns null.
     */
    private val lteIdentity = CellIdentity4.fromIdentity(
        CellIdentityLteBuilder.newBuilder().setMcc("214").setMnc("07").setCi(0x1234567).setPci(7).setTac(100).build(),
        CellInfoType.CellInfo
    )!!
    /**
     * No signal is passed, so createCell builds an LTE cell from the identity alone.
     */
    private val lteCell = Cell.createCell(lteIdentity, null)
    /**
     * Parsed from JSON whose timestamp is the shared date. The latitude 40.4168 is what the row
     * checks compare against.
     */
    private val location = LocationReadable.deserialize(
        """{"latitude":40.4168,"longitude":-3.7038,"provider":"gps","timestamp":${date.millis},"timezone":"UTC","accuracy":5.0}"""
    )!!
    /**
     * A single scanned access point. Its BSSID is what the indoor, mobility-group and Wi-Fi-scan
     * rows must return as their only scan entry.
     */
    private val scannedWifi = object : ScanWifiData {
        override val elapsedTimeInMillis = 1L
        override val SSID = "ssid"
        override val bssid = "00:11:22:33:44:55"
        override val frequency = 2437
        override val security = "WPA2"
        override val rssi = -60
        override val band = ChannelWidth.ChannelWidth20Mhz
        override val channelWidth: Int? = 20
    }

    /** A reading on the LTE cell at the location, over Wi-Fi, as the SDK's detectors hand one on. */
    private abstract inner class Reading : TriggerSnapshot by TriggerSnapshot.UnknownTriggerSnapshot {
        /**
         * Because the class is inner, the fixtures can take the test's date and location through
         * this@SdkStorageTest.
         */
        override val date = this@SdkStorageTest.date
        override val trigger = SdkEventType.User
        /**
         * A Wi-Fi connection and the User trigger are what assertReading expects of every row.
         */
        override val connection = ConnectionType3.WIFI
        override val location: LocationReadable? = this@SdkStorageTest.location
        /**
         * The primary cell is lteCell, and the secondary and neighbour lists are empty, so the
         * fallback cell is null.
         */
        override val cellEnvironment: CellSnapshot2? = object : CellSnapshot2 {
            override fun getPrimaryCell() = lteCell
            override fun getSecondaryCellList() = emptyList<Cell>()
            override fun getNeighbourCellList() = emptyList<Cell>()
            override fun getPrimaryFallbackCell(): Cell? = null
        }
        override fun isWifiEnabled() = true
        override fun isDataSubscription() = true
    }

    private val connection = object : Reading(), ConnectionSnapshot {
        // The type is narrowed to non-null by reusing the environment that Reading built. The !!
        // cannot fail, because Reading always sets an environment.
        override val cellEnvironment: CellSnapshot2 = super.cellEnvironment!!
        // These counters, together with the duration, launches, dBm range and coverage flag, are
        // expected back unchanged from the cell-data row.
        override val bytesIn = 100L
        override val bytesOut = 200L
        override val appHostForegroundDurationInMillis = 0L
        override val appHostLaunches = 1
        override val durationInMillis = 60_000L
        override val idleStateDeepDurationMillis = 0L
        override val idleStateLightDurationMillis = 0L
        override val limitedCellEnvironment: CellSnapshot2? = null
        override val isLatestCoverageOnCell = true
        override val cellReconnectionCounter = 0
        override val cellDbmRange = -110..-90
        override val wifiRssiRange: IntRange? = null
        override fun isGeoReferenced() = true
    }

    /**
     * Saved through the Indoor source. The test checks its ringer mode, its network id and the
     * scanned BSSID.
     */
    private val device = object : Reading(), DeviceSnapshot {
        override val batteryInfo: BatteryInfo = BatteryInfo.UnknownBatteryInfo
        override val screenUsageInfo: ScreenUsageInfo = ScreenUsageInfo.Empty
        override val ringerMode = RingerMode.Vibrate
        override val currentSensorStatus: List<*> = emptyList<Any>()
        override val neighbouringCells: List<*> = emptyList<NeighbourCell>()
        // NETWORK_TYPE_LTE is expected back with id 13, the value of
        // TelephonyManager.NETWORK_TYPE_LTE.
        override val network = NetworkInfo2.NETWORK_TYPE_LTE
        override val scanWifiList: List<*> = listOf(scannedWifi)
        override fun isGeoReferenced() = true
    }

    /**
     * Saved through GlobalThroughput. The bytes and durationInMillis here are separate from the
     * per-snapshot histogram.
     */
    private val traffic = object : Reading(), TrafficSession {
        override val bytes = 5_000_000L
        override val durationInMillis = 2_000L
        override val settings: ThroughputSettings = ThroughputSettings.DefaultThroughputSettings
        override val bytesHistogram = listOf(1_000L, 4_000L)
        override val type = TrafficSession.TrafficDirection.Download
        // These values are consistent with the histogram {1000, 4000}. The sum is 5000, the mean
        // and median are 2500, and the population standard deviation is 1500, because each sample
        // lies 1500 from the mean. There are two snapshots and the maximum is 4000.
        override val sessionStats = object : ThroughputSessionStats {
            override val sumBytes = 5_000L
            override val averageBytes = 2_500.0
            override val minBytes = 1_000L
            override val maxBytes = 4_000L
            override val standardDeviationBytes = 1_500.0
            override val medianBytes = 2_500.0
            override val snapshotCount = 2
        }
        override val network = NetworkInfo2.NETWORK_TYPE_LTE
        override val foregroundPackageName = "com.example.player"
        override fun isGeoReferenced() = true
    }

    private val call = object : Reading(), CallNetworkStats {
        override val volteAvailable = true
        override val voWifiAvailable = false
        override val neighbouringCells = emptyList<NeighbourCell>()
        // The call starts 90 seconds before the reading's date. That matches the 10 s on 3G plus
        // the 80 s on 4G, with no time on any other network.
        override fun getCallStartDate() = WeplanDate(date.millis - 90_000L, "UTC")
        override fun get2gDurationInMillis() = 0L
        override fun get3gDurationInMillis() = 10_000L
        override fun get4gDurationInMillis() = 80_000L
        override fun get5gDurationInMillis() = 0L
        override fun getWifiDurationInMillis() = 0L
        override fun getUnknownDurationInMillis() = 0L
        override fun isDualSim() = true
        override fun hasCsFallback() = true
        override fun getCsfbTimeInMillis() = 1_500L
        override fun getHandOverCount() = 2
        override fun getOffhookTimeInMillis() = 3_000L
        override fun getType() = CallDirection.OUTGOING
        // The stored start dimensions come back with an Unknown trigger, which is checked after
        // the read.
        override val startDimensions: CellSnapshot = CellSnapshot.DelegatingCellSnapshot
        override fun getCellDataList() = listOf(lteCell)
        override fun isGeoReferenced() = true
    }

    private val cellStatus = object : Reading(), CellStatus2 {
        override val location: LocationReadable = this@SdkStorageTest.location
        override val currentSecondaryCells = emptyList<NeighbourCell>()
        // The value of location.toCoordinatesString(7). It is later passed to getLatest, together
        // with the cell id, as the lookup key.
        override val geohash = location.toCoordinatesString(7)
        override val latestCarrierCell: Cell? = lteCell
        override val isRealTimeCellIdentity = true
        override fun isGeoReferenced() = true
    }

    /**
     * This is not a Reading, because a mobility group carries its own start, end and sample dates.
     */
    private val mobility = object : MobilitySample {
        override val mobilityStatus = DetectedActivityType.WALKING
        // Starting 60 s before the shared date and ending 60 s after it gives the 120_000 ms
        // duration the group row is expected to report.
        override val dateStart = WeplanDate(this@SdkStorageTest.date.millis - 60_000L, "UTC")
        override val dateEnd = WeplanDate(this@SdkStorageTest.date.millis + 60_000L, "UTC")
        override val dateSample = this@SdkStorageTest.date
        override val minDistance = 5f
        override val maxDistance = 80f
        override val location = this@SdkStorageTest.location
        override val scanWifiList = listOf(scannedWifi)
        override val eventCount = 4
        override val limitInMeters = 100
        override val simConnectionStatus: SimNetworkInfo = SimNetworkInfo.UnknownSimNetwork
    }

    /**
     * A scan snapshot with no connected Wi-Fi. wifiData is expected to stay null through the round
     * trip.
     */
    private val wifiScan = object : CellSnapshot6 {
        override val location: LocationReadable? = this@SdkStorageTest.location
        override val totalWifiCount = 3
        override val wifiData: WifiInfo2? = null
        override val mobilityStatus = DetectedActivityType.STILL
        override val scanWifiList: List<*> = listOf(scannedWifi)
        override val date = this@SdkStorageTest.date
        override val simConnectionStatus: SimNetworkInfo = SimNetworkInfo.UnknownSimNetwork
    }

    /** What every event row keeps of the reading it was made from. */
    private fun assertReading(kind: String, row: EventSyncableEntity<*>) {
        // kind only labels the assertion messages. The 7 comes from sim and the millis from the
        // shared date.
        assertEquals(kind, listOf<Any>(7, 387, date.millis), listOf(row.subscriptionId, row.sdkVersion, row.date.millis))
        assertEquals(kind, ConnectionType3.WIFI, row.connection)
        assertEquals(kind, SdkEventType.User, row.trigger)
        // Compared with a tolerance of 1e-9, since latitude is a Double.
        assertEquals(kind, 40.4168, row.location!!.latitude, 1e-9)
        // The chain is null-safe, so a row without a cell environment reads as null and fails
        // against 0x1234567.
        assertEquals(kind, 0x1234567L, row.cellEnvironment?.getPrimaryCell()?.getCellId())
    }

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
        // From here on the database accepts data, and canGenerateData must now be true.
        enableBehindTheCheck()
        assertTrue(SdkDatabaseAvailability.canGenerateData(app))

        // The config round trip: it is saved by one repository and read back by another.
        assertEquals("client-id", saveConfig()?.getClientId())
        // One usage record with 1000 bytes sent. getDataBefore later returns it with bytesSync
        // 1000.
        KpiUsageRepository2(OrmLiteKpiUsageDataSource(app))
            .add(date, Event.LocationEvent, ConnectionType3.WIFI, bytesRecv = 0, bytesSent = 1000)
        // Each host test is saved for the fixture SIM with subscription id 7.
        events.forEach { (dataSource, snapshot) -> dataSource.save(snapshot, sim) }
        // A provider that expires at the shared date. It is looked up by its BSSID right after
        // saving.
        SqliteWifiProviderDataSource(app).save(wifiProvider("00:11:22:33:44:55", date.millis))

        assertEquals("Provider 00:11:22:33:44:55", SqliteWifiProviderDataSource(app).getByBssid("00:11:22:33:44:55")?.wifiProviderName)
        // Using Long.MAX_VALUE as the bound takes every stored usage record.
        assertEquals(listOf(1000L), OrmLiteKpiUsageDataSource(app).getDataBefore(Long.MAX_VALUE).map { it.bytesSync })
        events.zip(tables).forEach { (event, table) ->
            val rows = event.first.getData(0L, Long.MAX_VALUE, 10L)
            assertEquals(table.name, listOf(date.millis to 7), rows.map { it.date.millis to it.subscriptionId })
            // The raw column read confirms which table each row went to.
            assertEquals(listOf((event.second as HostTestResult).hostTestId), hostTestIds(table))
        }
    }

    @Test
    fun oneCellAndCollectionEntityOfEachKindIsStoredAndReadBack() {
        enableBehindTheCheck()

        // The identity entity is written through a DAO taken straight from the helper, not through
        // a data source.
        val identities: Dao<CellIdentityEntity, Int> = SdkDatabaseHelper.getHelper(app).getDao(CellIdentityEntity::class.java)
        identities.create(CellIdentityEntity().init(lteIdentity))
        // invoke() on the stored entity gives back the cell identity it holds.
        val identity = identities.queryForAll().single().invoke() as CellIdentity2
        assertEquals(listOf(NetworkType3.LTE, 214, 7, 0x1234567L), listOf(identity.type, identity.mcc, identity.mnc, identity.cellId))

        val cellData = SqlCellDataDataSource(app)
        // createCellData builds a row from the connection reading with the shared date, 60 and the
        // SIM, and update then writes it.
        cellData.update(cellData.createCellData(connection, date, 60, sim))
        val row = cellData.getData(0L, Long.MAX_VALUE, 10L).single()
        assertReading("CellData", row)
        assertEquals(
            listOf(connection.key, 100L, 200L, 60_000L, 1, -110..-90, true),
            listOf(row.key, row.bytesIn, row.bytesOut, row.durationInMillis, row.appHostLaunches, row.cellDbmRange, row.isLatestCoverageOnCell)
        )
        // The lookup the cell-data updater adds the next reading to finds the row just stored.
        assertEquals(row.getId(), cellData.getCellData(date.millis, 60, connection, sim)?.getId())

        SyncableEventDataSource.Indoor(app).save(device, sim)
        // A fresh Indoor source reads the row back. The cast fails the test if the row is of
        // another type.
        val indoor = SyncableEventDataSource.Indoor(app).getData(0L, Long.MAX_VALUE, 10L).single() as IndoorEntity
        assertReading("Indoor", indoor)
        assertEquals(listOf(RingerMode.Vibrate, 13, "00:11:22:33:44:55"), listOf(indoor.ringerMode, indoor.network.id, indoor.scanWifiList.single().bssid))

        SyncableEventDataSource.GlobalThroughput(app).save(traffic, sim)
        // The session stats come back as stored; the snapshot count 2 and maximum 4000 are
        // checked.
        val throughput = SyncableEventDataSource.GlobalThroughput(app).getData(0L, Long.MAX_VALUE, 10L).single() as GlobalThroughputEntity
        assertReading("GlobalThroughput", throughput)
        assertEquals(
            listOf(5_000_000L, 2_000L, TrafficSession.TrafficDirection.Download, listOf(1_000L, 4_000L), "com.example.player", 2, 4_000L),
            listOf(throughput.bytes, throughput.durationInMillis, throughput.type, throughput.bytesHistogram, throughput.foregroundPackageName,
                throughput.sessionStats.snapshotCount, throughput.sessionStats.maxBytes)
        )

        SyncableEventDataSource.PhoneCall(app).save(call, sim)
        val phoneCall = SyncableEventDataSource.PhoneCall(app).getData(0L, Long.MAX_VALUE, 10L).single() as PhoneCallEntity
        assertReading("PhoneCall", phoneCall)
        // The 3G and 4G durations, the CS-fallback time and the VoLTE and VoWiFi flags all survive
        // the round trip.
        assertEquals(
            listOf(date.millis - 90_000L, CallDirection.OUTGOING, 80_000L, 10_000L, true, true, 1_500L, 2, 3_000L, true, false),
            listOf(phoneCall.getCallStartDate().millis, phoneCall.getType(), phoneCall.get4gDurationInMillis(), phoneCall.get3gDurationInMillis(),
                phoneCall.isDualSim(), phoneCall.hasCsFallback(), phoneCall.getCsfbTimeInMillis(), phoneCall.getHandOverCount(),
                phoneCall.getOffhookTimeInMillis(), phoneCall.volteAvailable, phoneCall.voWifiAvailable)
        )
        assertEquals(SdkEventType.Unknown, phoneCall.startDimensions.trigger)

        val locationCells = OrmLiteLocationCellDataSource(app)
        locationCells.save(cellStatus, sim)
        // Looked up by SIM, the whole time range, the cell id and the geohash the fixture
        // computed.
        val locationCell = locationCells.getLatest(sim, 0L, Long.MAX_VALUE, 0x1234567L, cellStatus.geohash)
        assertReading("LocationCell", locationCell!!)
        assertEquals(listOf(true, 0x1234567L), listOf(locationCell.isRealTimeCellIdentity, locationCell.latestCarrierCell?.getCellId()))

        val groups = SqlLocationGroupDataSource(app)
        groups.save(mobility, sim)
        val group = groups.getData(0L, Long.MAX_VALUE, 10L).single()
        // Only one group was saved, so getLast must return the same group as the full read.
        assertEquals(group.id, groups.getLast()?.id)
        // The duration is the 120_000 ms between dateStart and dateEnd. The location and the scan
        // list also survive the round trip.
        assertEquals(
            listOf(7, date.millis - 60_000L, date.millis, date.millis + 60_000L, 120_000L, DetectedActivityType.WALKING, 5f, 80f, 4, 100, 40.4168, "00:11:22:33:44:55"),
            listOf(group.subscriptionId, group.dateStart.millis, group.dateSample.millis, group.dateEnd.millis, group.durationInMillis, group.mobilityStatus,
                group.minDistance, group.maxDistance, group.eventCount, group.limitInMeters, group.location.latitude, group.scanWifiList.single().bssid)
        )

        SqlWifiScanSnapshotDataSource(app).save(wifiScan, sim)
        val scan = SqlWifiScanSnapshotDataSource(app).getData(0L, Long.MAX_VALUE, 10L).single()
        // wifiData is expected back as null, just as it was saved.
        assertEquals(
            listOf(7, date.millis, DetectedActivityType.STILL, 3, "00:11:22:33:44:55", 40.4168, null),
            listOf(scan.subscriptionId, scan.date.millis, scan.mobilityStatus, scan.totalWifiCount, scan.scanWifiList.single().bssid, scan.location?.latitude, scan.wifiData)
        )
    }

    @Test
    fun aDowngradeKeepsOnlyTheSyncedTables() {
        enableBehindTheCheck()
        // The config and all six host tests are stored before the downgrade.
        saveConfig()
        events.forEach { (dataSource, snapshot) -> dataSource.save(snapshot, sim) }

        val helper = SdkDatabaseHelper.getHelper(app)
        // Migrates schema 98 down to 97, run directly on the open writable database.
        helper.onDowngrade(helper.writableDatabase, 98, 97)

        // The enabled state survives the downgrade.
        assertTrue(SdkDatabaseAvailability.canGenerateData(app))
        // The stored config survives the downgrade.
        assertEquals("client-id", readConfig()?.getClientId())
        // Every host-test table is empty afterwards.
        tables.forEach { assertEquals(it.name, emptyList<String>(), hostTestIds(it)) }
    }

    @Test
    fun anUpgradeWhileTheSdkIsOffStillMigratesTheTables() {
        // Unlike the tests above, this test does not enable the SDK.
        val helper = SdkDatabaseHelper.getHelper(app)
        val db = helper.writableDatabase
        // The Wi-Fi provider table as schema 94 left it, before migration 95 added hasIpv6Support.
        db.execSQL("ALTER TABLE ssid_info DROP COLUMN hasIpv6Support")

        // Runs every migration between 94 and 97 on the same connection.
        helper.onUpgrade(db, helper.connectionSource, 94, 97)

        // The migration has run while canGenerateData is still false.
        assertFalse(SdkDatabaseAvailability.canGenerateData(app))
        // LIMIT 0 returns no rows but still reports the column names, which is enough to find the
        // re-added column.
        db.rawQuery("SELECT * FROM ssid_info LIMIT 0", null).use { assertTrue(it.getColumnIndex("hasIpv6Support") >= 0) }
    }

    @Test
    fun expiredWifiProvidersAreDeleted() {
        val providers = SqliteWifiProviderDataSource(app)
        // This one expired a minute ago, so isExpired was true when the object was built.
        providers.save(wifiProvider("00:00:00:00:00:01", System.currentTimeMillis() - 60_000L))
        // This one expires in an hour, so it must survive deleteExpired.
        providers.save(wifiProvider("00:00:00:00:00:02", System.currentTimeMillis() + 3_600_000L))

        providers.deleteExpired()

        // getByBssid returns null for the deleted provider.
        assertNull(providers.getByBssid("00:00:00:00:00:01"))
        assertEquals("Provider 00:00:00:00:00:02", providers.getByBssid("00:00:00:00:00:02")?.wifiProviderName)
    }
}
