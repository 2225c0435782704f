/*
 * Exercises the stats side of the SDK in Robolectric: the dashboard tiles and the screens they
 * open, the stats repositories and their summaries, a speed-test conversion, the coverage header's
 * bar, and the snapshot listener path. Fake stats are anonymous objects with fixed values. Every
 * activity gets the stats theme before setup. runUntil alternates main-looper idling with short
 * sleeps, so work that finishes on background threads can post its results before the assertions
 * read them.
 */
package com.zalrobex.sdk.stats

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.serializer.converter.DownloadSpeedTestStreamResultSerializer
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.view.coverage.CoverageTimeAdapter
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.user.AccountData
import com.zalrobex.sdk.stats.domain.user.UserStatsManager
import com.zalrobex.sdk.stats.listener.SnapshotListener
import com.zalrobex.sdk.stats.listener.SnapshotListenerController
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.dashboard.DashboardStatsView
import com.zalrobex.sdk.stats.view.dashboard.KpiStat
import com.zalrobex.sdk.stats.view.ping.PingActivity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestResult
import com.zalrobex.weplansdk.SpeedTestSnapshot
import com.zalrobex.weplansdk.SpeedTestStatConverter
import com.zalrobex.weplansdk.TriggerSnapshot
import com.zalrobex.weplansdk.TriggerSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StatsScreensTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The stats database is a process-wide singleton, so each test starts from empty tables. */
    @Before
    fun emptyTheStatsDatabase() {
        // clearAllTables runs on a fresh thread because Room refuses to run it on the main thread;
        // join holds the test until the tables are empty.
        Thread { SdkStatsRoomDatabaseFactory.get(context).clearAllTables() }.apply { start(); join() }
    }

    /**
     * Every field is fixed except url and date, so a test picks a ping out by its url and places
     * it in time through date, which defaults to now.
     */
    private fun pingStat(url: String, date: WeplanDate = WeplanDate()) = object : PingStat {
        override val date: WeplanDate = date
        override val url: String = url
        override val ip: String = "127.0.0.1"
        override val ipVersion: Int = 4
        override val interval: TimeDuration = TimeDuration.get(200)
        override val count: Int = 4
        override val stats: PingStat.Stats? = null
        override val connection: ConnectionStat = ConnectionStat.WIFI
        override val coverage: CoverageStat = CoverageStat.COVERAGE_4G
        override val callStatus: CallStatusStat = CallStatusStat.Unknown
        override val screenStatus: ScreenStat = ScreenStat.Unknown
        override val mobility: MobilityStat = MobilityStat.UNKNOWN
        override val exitValue: Int = 0
        override val error: String? = null
    }

    /**
     * One LTE identity and one signal are shared by every cell stat built here, so stats built
     * separately still describe the same cell.
     */
    private val lteIdentity = object : CellLteIdentityStat {
        override val cellId: Long = 256
        override val ci: Int = 256
        override val tac: Int = 7
        override val pci: Int = 10
        override val mcc: Int = 214
        override val mnc: Int = 7
        override val earfcn: Int = 1300
        override val frequency: Int = 1800
        override val operatorNameShort: String? = "Op"
        override val operatorNameLong: String? = "Operator"
    }

    private val lteSignal = object : CellLteSignalStat {
        override val dbm: Int = -90
        override val asuLevel: Int = 50
        override val level: Int = 3
        override val cqi: Int = 5
        override val rsrp: Int = -90
        override val rsrq: Int = -10
        override val rssnr: Int = 10
        override val signalStrength: Int = -70
        override val timingAdvance: Int = 1
    }

    /**
     * Each call returns a new stat dated now and lasting 1500 ms; two of them add up to the 3000
     * ms summary checked in the cell snapshot test.
     */
    private fun networkCellStat() = object : NetworkCellStat {
        override val date: WeplanDate = WeplanDate()
        override val cellStat: CellStat<CellIdentityStat, CellSignalStat> = CellStat.get(lteIdentity, lteSignal)
        override val networkStat: NetworkStat = NetworkStat.NETWORK_TYPE_UNKNOWN
        override val connectionStat: ConnectionStat = ConnectionStat.MOBILE
        override val duration: TimeDuration = TimeDuration.get(1500)
        override val locationStat: LocationStat? = null
        override val callStatus: CallStatusStat = CallStatusStat.Unknown
        override val hint: String? = "test"
    }

    /**
     * setTheme must come before onCreate inflates the views, so it is called on the unstarted
     * activity and only then is setup run.
     */
    private fun <T : AppCompatActivity> themed(controller: org.robolectric.android.controller.ActivityController<T>): T {
        controller.get().setTheme(R.style.Theme_SDK_STATS)
        return controller.setup().get()
    }

    /** Lets background queries and main-thread posts run until the condition holds. */
    private fun runUntil(condition: () -> Boolean) {
        // At most 100 rounds of 50 ms, about 5 s. On timeout it returns quietly, so callers check
        // the condition again with an assertion.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    /**
     * Collects the texts depth-first in child order; a view that is neither a TextView nor a group
     * adds nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * A non-null account is set first so the tiles respond to taps; the opt-out test passes null
     * instead. The host is returned too, because started activities are read from its shadow.
     */
    private fun dashboard(): Pair<AppCompatActivity, RecyclerView> {
        UserStatsManager.init {
            object : AccountData {
                override val relationLinePlanId: String = "1"
                override val weplanAccountId: String = "2"
            }
        }
        val host = themed(Robolectric.buildActivity(AppCompatActivity::class.java))
        val dashboard = DashboardStatsView(host)
        host.setContentView(dashboard)
        dashboard.initStats()
        return host to host.findViewById(R.id.dashboardRecyclerView)
    }

    /**
     * Same setup as dashboard; it then taps the ping tile and builds the ping screen from the
     * intent that tap fired.
     */
    private fun openPingTile(): PingActivity {
        UserStatsManager.init {
            object : AccountData {
                override val relationLinePlanId: String = "1"
                override val weplanAccountId: String = "2"
            }
        }
        val host = themed(Robolectric.buildActivity(AppCompatActivity::class.java))
        val dashboard = DashboardStatsView(host)
        host.setContentView(dashboard)
        dashboard.initStats()
        val tiles = host.findViewById<RecyclerView>(R.id.dashboardRecyclerView)
        // A tile's holder exists only once the RecyclerView has laid it out, which can take
        // several looper rounds.
        runUntil { tiles.findViewHolderForAdapterPosition(KpiStat.items.indexOf(KpiStat.Ping)) != null }
        // The !! fails the test if the ping tile was not laid out within runUntil's time.
        tiles.findViewHolderForAdapterPosition(KpiStat.items.indexOf(KpiStat.Ping))!!.itemView.performClick()

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PingActivity::class.java.name, intent.component!!.className)
        return themed(Robolectric.buildActivity(PingActivity::class.java, intent))
    }

    @Test
    fun pingTileOpensItsScreenWithTheStoredPings() {
        // Stored before the screen opens, so the screen's own query has a row to show.
        context.getRepositoryStatsProvider().pingStatsRepository.add(pingStat("https://ping.test/a"))

        val screen = openPingTile()
        runUntil { screen.window.decorView.texts().contains("https://ping.test/a") }

        assertTrue(screen.window.decorView.texts().contains("https://ping.test/a"))
    }

    @Test
    fun pingScreenShowsTheEmptyViewWithoutStoredPings() {
        val screen = openPingTile()
        // The safe call lets the poll go on while the empty view is not yet in the hierarchy.
        runUntil { screen.findViewById<View>(R.id.dailyPoiEmptyView)?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.dailyPoiEmptyView).visibility)
    }

    @Test
    fun everyStatsTileOpensItsScreen() {
        val (host, tiles) = dashboard()
        // Tiles are tapped in list order; each tap's intent is popped from the host's record, so
        // each check reads only the intent of the tile just tapped.
        for (kpi in KpiStat.items) {
            val index = KpiStat.items.indexOf(kpi)
            runUntil { tiles.findViewHolderForAdapterPosition(index) != null }
            // A tile off screen has no holder until it is scrolled into view; the first wait
            // covers tiles that are already visible.
            if (tiles.findViewHolderForAdapterPosition(index) == null) tiles.scrollToPosition(index)
            runUntil { tiles.findViewHolderForAdapterPosition(index) != null }
            tiles.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
            val intent = shadowOf(host).nextStartedActivity
            assertEquals(kpi.name, kpi.clazz.name, intent.component!!.className)
            // As on a phone, the tap opens only what the manifest declares.
            assertEquals(kpi.name, kpi.clazz.name, context.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
            // The two live monitors leave through a routing screen that fires an action intent.
            if (kpi == KpiStat.DeviceStatus || kpi == KpiStat.CellStatus) continue

            // The unchecked cast lets the tile's screen class be built as an AppCompatActivity so
            // it can take the stats theme.
            @Suppress("UNCHECKED_CAST")
            val screen = themed(Robolectric.buildActivity(kpi.clazz as Class<AppCompatActivity>, intent))
            // Five short rounds give the screen time to set its toolbar title before it is read.
            repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            // The toolbar title must equal the string of the tile's name resource, which ties each
            // screen to the tile that opened it.
            assertEquals(kpi.name, context.getString(kpi.nameResourceId), screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.statToolbar).title.toString())
        }
    }

    @Test
    fun aDayHoldsTheEarlierHoursOfThatDay() {
        // Start of the local day; the ping at 18:41 and the query moment at 19:11 both fall inside
        // it.
        val today = WeplanDate().toLocalDate().withTimeAtStartOfDay()
        val pings = context.getRepositoryStatsProvider().pingStatsRepository
        pings.add(pingStat("https://ping.test/earlier", today.plusHours(18).plusMinutes(41)))

        // getInterval takes any moment and returns the whole day containing it, so the later query
        // time still covers the earlier ping.
        val day = Aggregation.Daily.getInterval(today.plusHours(19).plusMinutes(11))

        assertEquals(listOf("https://ping.test/earlier"), pings.getData(day.startDateTime, day.endDateTime).map { it.url })
    }

    @Test
    fun aSpeedTestStatGivesTheStageThroughput() {
        // 1,677,721,600 bytes over 3 s, as a stored stage summary reads back
        val download = JsonParser.parseString("""{"throughputSummary":{"bytesSum":1677721600,"startDate":1000,"endDate":4000}}""")
        // Only the download result is read. The other results are null, and the trigger fields
        // come by delegation from the unknown trigger snapshot.
        val snapshot = object : SpeedTestSnapshot, TriggerSnapshot by TriggerSnapshot.UnknownTriggerSnapshot {
            override val hostTestId = ""
            override val origin = TriggerSource.Unknown
            override val testPoint = TestPoint.DefaultTestPoint
            override val config = SpeedTestConfig.DefaultSpeedTestConfig
            override val speedTest = object : SpeedTestResult {
                override val downloadResult = DownloadSpeedTestStreamResultSerializer.JsonDownloadResult(download.asJsonObject)
                override val uploadResult = null
                override val latencyHttpInfo = null
                override val pingIcmpInfo = null
            }
        }

        // Traced: 1,677,721,600 bytes × 8 = 13,421,772,800 bits over the 3000 ms between startDate
        // and endDate gives 4,473,924,267 bit/s, which reads as 4473.92 in millions. The
        // comparison allows no tolerance, so the value must come out rounded to two places.
        assertEquals(4473.92, SpeedTestStatConverter().toSpeedTestStat(snapshot).downloadThroughput!!, 0.0)
    }

    @Test
    fun aCoverageHeaderSharesItsBarByTheTimeInEachCoverage() {
        // A coverage-time entry with the given coverage and duration; every other field is fixed.
        fun stat(coverage: CoverageStat, millis: Long) = object : CoverageTimeStat {
            override val date = WeplanDate()
            override val coverage = coverage
            override val duration = TimeDuration.get(millis)
            override val callStatus = CallStatusStat.Idle
            override val nrState = NrStateStat.None
        }
        val header = CoverageTimeAdapter.CoverageHeaderHolder(FrameLayout(context))
        header.bind(Aggregation.Hourly, WeplanDate(), listOf(stat(CoverageStat.COVERAGE_4G, 3_000), stat(CoverageStat.COVERAGE_3G, 1_000)))
        val row = header.itemView
        // An exact 400 px width with a free height, so each coverage's share of the bar is a share
        // of these 400 px.
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        row.layout(0, 0, 400, row.measuredHeight)
        row.draw(Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)))

        // Traced: 4G has 3000 of 4000 ms, so 3/4 × 400 = 300 px; 3G has 1000 of 4000 ms, so 1/4 ×
        // 400 = 100 px. The widths are read after the draw above.
        assertEquals(listOf(300, 100), listOf(R.id.coverage4g, R.id.coverage3g).map { row.findViewById<View>(it).layoutParams.width })

        // A coverage whose time is all 0 ms takes no share of the bar.
        header.bind(Aggregation.Hourly, WeplanDate(), listOf(stat(CoverageStat.COVERAGE_4G, 0)))
        row.draw(Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)))
        // The only entry lasts 0 ms, so the bound 4G segment gets a width of 0 px.
        assertEquals(0, row.findViewById<View>(R.id.coverage4g).layoutParams.width)
    }

    @Test
    fun roundedValuesKeepTheirNumberWhereTheLocaleWritesOtherDigits() {
        // The previous default is kept so the finally block can restore it, because the default
        // locale is shared with the tests that run after this one.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("fa"))
        try {
            // Reruns the throughput check with the fa locale as default; it must still read back
            // 4473.92.
            aSpeedTestStatGivesTheStageThroughput()
            val jitter = object : ConnectionTestResult.TestStats.JitterInfo {
                override val avg = 1.23456
                override val max = 2.0
                override val min = 0.5
            }
            val converter = SerializerFactory.createSerializer(ConnectionTestResult.TestStats.JitterInfo::class.java)
            // 1.23456 goes to JSON and back, and under the fa locale it must still read back as
            // 1.235, rounded to three places.
            assertEquals(1.235, converter.parseObject(converter.toJson(jitter)).avg, 0.0)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun aTileIsIgnoredWhileTheUserIsNotOptedIn() {
        // The SDK's provider sets the host account up on a background thread at start: wait for it, then take it away.
        runUntil { UserStatsManager.currentExtraData.isOptIn }
        UserStatsManager.init { null }
        val host = themed(Robolectric.buildActivity(AppCompatActivity::class.java))
        val dashboard = DashboardStatsView(host)
        host.setContentView(dashboard)
        dashboard.initStats()
        val tiles = host.findViewById<RecyclerView>(R.id.dashboardRecyclerView)
        runUntil { tiles.findViewHolderForAdapterPosition(0) != null }
        tiles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // No intent was recorded, so the tap on the first tile did nothing while the account was
        // null.
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun aCellSnapshotLandsInTheStatsDatabaseAndItsHourlySummary() {
        val provider = context.getRepositoryStatsProvider()
        val stat = networkCellStat()
        // getByData returns the repository that matches the stat's type; the !! fails the test if
        // none matches.
        provider.getByData(stat)!!.add(stat)
        provider.getByData(networkCellStat())!!.add(networkCellStat())

        val day = com.zalrobex.sdk.stats.domain.model.Aggregation.Daily.getInterval(WeplanDate())
        val stored = provider.networkCellStatsRepository.getData(day.startDateTime, day.endDateTime)
        // Both rows are stored separately and read back with their hint.
        assertEquals(listOf("test", "test"), stored.map { it.hint })
        val summary = provider.networkCellStatsRepository.getCellData(day.startDateTime, day.endDateTime)
        // The two rows share one cell and merge into a single summary row lasting 1500 + 1500 =
        // 3000 ms.
        assertEquals(1, summary.size)
        assertEquals(3000L, summary.single().duration.millis)
    }

    @Test
    fun aSnapshotReachesTheRegisteredListener() {
        SdkStats.init(context) { null }
        var received: NetworkCellStat? = null
        SnapshotListenerController.addListener(object : SnapshotListener<NetworkCellStat> {
            override fun onSnapshotReceived(stat: NetworkCellStat) { received = stat }
            override fun getClazz() = NetworkCellStat::class.java
        })
        val stat = networkCellStat()

        SdkStats.Builder().build().add(stat)

        // assertSame checks that the listener received the very instance passed to add. No wait
        // runs before the check, so delivery must happen within the add call.
        assertSame(stat, received)
    }
}
