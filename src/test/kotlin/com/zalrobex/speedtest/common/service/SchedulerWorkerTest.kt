/*
 * Builds the scheduler worker by hand over the test context, with real network, data, preference
 * and analytics implementations rather than mocks. It sets the ping frequency to hourly and then
 * runs doWork once. The worker factory hands the worker this test's own preferences and
 * controller, so the run reads the same settings the test wrote and stores into the same database
 * the test reads. The run must succeed, log no test_done analytics event and leave the test data
 * empty.
 */
package com.zalrobex.speedtest.common.service

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.zalrobex.speedtest.common.controller.TestController
import com.zalrobex.speedtest.data.data.ResourcesProvider
import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl
import com.zalrobex.speedtest.data.implementation.NetworkRepositoryImpl
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl
import com.zalrobex.speedtest.data.implementation.TestDataRepositoryImpl
import com.zalrobex.speedtest.di.DatabaseModule
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A background run with a due ping starts no test without background location. */
@RunWith(RobolectricTestRunner::class)
class SchedulerWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = PreferencesRepositoryImpl(context, Gson())
    private val testData = TestDataRepositoryImpl(DatabaseModule.provideTestDataDao(DatabaseModule.provideAppDatabase(context)))
    /**
     * The controller gets the same data and preferences objects the test reads, so anything the
     * run stores or changes is visible to the assertions.
     */
    private val controller = TestController(
        NetworkRepositoryImpl(
            context.getSystemService(WifiManager::class.java), context.getSystemService(ConnectivityManager::class.java),
            ResourcesProvider(context)
        ),
        testData, preferences,
        FirebaseAnalyticsRepositoryImpl(FirebaseAnalytics.getInstance(context), context, context.getSystemService(LocationManager::class.java))
    )

    /**
     * The frequency is set inside the same blocking call, just before the worker is built, so the
     * worker sees an hourly ping.
     */
    private fun runWorker(): ListenableWorker.Result = runBlocking {
        preferences.setPingFrequency(SchedulerFrequency.HOURLY.ordinal)
        // The factory returns a worker wired to this test's preferences and controller rather than
        // letting the worker build its own.
        TestListenableWorkerBuilder<SchedulerWorker>(context).setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                SchedulerWorker(appContext, workerParameters, preferences, controller)
        }).build().doWork()
    }

    @Test
    fun withoutBackgroundLocationTheRunEndsWithoutATest() {
        val analytics = FirebaseAnalytics.getInstance(context)
        // Counted before the run, so only the events this run logs are checked.
        val before = analytics.loggedEvents.size
        // The run reports success even though it started no test.
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // every started test logs its end, stored or not
        assertTrue(analytics.loggedEvents.drop(before).none { it.name == "test_done" })
        // No result row is stored either, so the run left the test database as it found it.
        assertTrue(runBlocking { testData.allTestData.first() }.isEmpty())
    }
}
