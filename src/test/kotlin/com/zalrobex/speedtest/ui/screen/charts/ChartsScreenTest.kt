/*
 * Robolectric Compose tests of ChartsScreen, backed by a real TestDataRepositoryImpl over the app
 * database, with every use case of ChartsViewModel built on that repository or the context. Each
 * test stores one ping-only result through storePing before setting content, then waits for its
 * formatted latency text. The first test also walks the activity's view tree with find to reach
 * the BarChart view inside the Compose tree. The second stores the result a day back and moves the
 * view model one period back on the UI thread.
 */
package com.zalrobex.speedtest.ui.screen.charts

import android.content.Context
import android.location.LocationManager
import androidx.compose.ui.test.hasText
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.github.mikephil.charting.charts.BarChart
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.data.data.ResourcesProvider
import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl
import com.zalrobex.speedtest.data.implementation.TestDataRepositoryImpl
import com.zalrobex.speedtest.di.DatabaseModule
import com.zalrobex.speedtest.domain.model.TestDataModel
import com.zalrobex.speedtest.domain.usecase.CheckGoNextPeriodUseCase
import com.zalrobex.speedtest.domain.usecase.CheckGoPreviousPeriodUseCase
import com.zalrobex.speedtest.domain.usecase.DailyTestListUseCase
import com.zalrobex.speedtest.domain.usecase.FormatPeriodDateUseCase
import com.zalrobex.speedtest.domain.usecase.FormatTestDateUseCase
import com.zalrobex.speedtest.domain.usecase.FormatValueUseCase
import com.zalrobex.speedtest.domain.usecase.MonthlyTestListUseCase
import com.zalrobex.speedtest.domain.usecase.WeeklyTestListUseCase
import com.zalrobex.speedtest.domain.usecase.YearlyTestListUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A result stored today shows in the charts screen's result cards and bar chart; stepping back a period. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChartsScreenTest {
    /**
     * An activity-backed rule is needed because find walks compose.activity's window to reach the
     * BarChart, which is an Android View.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The same repository instance feeds storePing and the view model, so the rows inserted by the
     * test are what the screen's queries read.
     */
    private val repository = TestDataRepositoryImpl(DatabaseModule.provideTestDataDao(DatabaseModule.provideAppDatabase(context)))
    /**
     * lazy builds the view model at its first use inside setContent, which is after storePing has
     * written the row.
     */
    private val model by lazy {
        ChartsViewModel(
            DailyTestListUseCase(repository), WeeklyTestListUseCase(repository), MonthlyTestListUseCase(repository),
            YearlyTestListUseCase(repository), FormatPeriodDateUseCase(context), CheckGoPreviousPeriodUseCase(repository),
            CheckGoNextPeriodUseCase(), FormatTestDateUseCase(), FormatValueUseCase(), ResourcesProvider(context),
            FirebaseAnalyticsRepositoryImpl(
                FirebaseAnalytics.getInstance(context), context, context.getSystemService(LocationManager::class.java)
            )
        )
    }

    /**
     * Inserts a result with only latency, jitter and packet loss set, and download, upload and web
     * fields null. runBlocking waits for the suspend insert to finish before the screen is shown.
     */
    private fun storePing(timestamp: Long) = runBlocking {
        repository.insert(
            TestDataModel(
                testId = "t1", mode = ModeSdk.Manual, subscriptionId = null, connectionType = ConnectionType.WIFI,
                networkName = "HomeWifi", serviceProvider = "", timestamp = timestamp,
                throughputDownload = null, throughputUpload = null, performanceLatency = 23.4,
                performanceJitter = 1.5, performancePacketLoss = 0.0, webBrowsingTotal = null,
                webBrowsingRequest = null, webBrowsingResponse = null, webBrowsingProcessing = null, webUrl = null
            )
        )
    }

    /**
     * True when any node's text contains the given text. Substring matching lets "23.4 ms" match
     * inside a longer label.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun todaysStoredPingShowsInTheResultCards() {
        storePing(System.currentTimeMillis())
        compose.setContent { ChartsScreen(model, onNavIconClick = {}, onNewTest = {}) }

        // 23.4 is the stored performanceLatency. Its appearance, awaited for up to 10 s, shows the
        // load has finished before the chart data is checked.
        compose.waitUntil(10_000) { shown("23.4 ms") }
        compose.waitForIdle()
        // The chart is an Android View with no semantics node of its own, so it is searched for
        // from the decor view down.
        val chart = find(compose.activity.window.decorView)
        assertTrue(chart != null && chart.data.entryCount > 0)
    }

    @Test
    fun yesterdaysPingShowsAfterSteppingBackOneDay() {
        // 24 * 3600 * 1000 = 86,400,000 ms moves the row one day back, out of the period shown
        // first.
        storePing(System.currentTimeMillis() - 24 * 3600 * 1000L)
        compose.setContent { ChartsScreen(model, onNavIconClick = {}, onNewTest = {}) }
        compose.waitForIdle()
        // The first period shows no 23.4 ms, yet the previous-period control is expected to be
        // enabled because an older result is stored.
        assertFalse(shown("23.4 ms"))
        assertTrue(model.previousDateEnabled)

        // The view model's state is changed on the UI thread, where Compose reads it.
        compose.runOnUiThread { model.onPreviousPeriod() }
        compose.waitUntil(10_000) { shown("23.4 ms") }
        // One period back, a later period exists to step forward to, so next is expected to be
        // enabled.
        assertTrue(model.nextDateEnabled)
    }

    /**
     * Depth-first search. It returns the view itself if it is a BarChart, otherwise the first
     * match among a ViewGroup's children in index order, and null for a leaf of any other type.
     */
    private fun find(view: View): BarChart? = view as? BarChart
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
}
