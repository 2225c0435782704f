/*
 * Simulates an app update by sending ACTION_MY_PACKAGE_REPLACED to this package and draining the
 * main looper. It then inspects WorkManager's unique scheduler work, the requests recorded by the
 * StandIns credentials server and the events that FirebaseAnalytics logged. The StandIns servers
 * start once for the whole class. Before each test, WorkManager is replaced by a test instance
 * with a synchronous executor. Each test records the analytics and request counts before the
 * broadcast, so only what follows the broadcast is compared.
 */
package com.zalrobex.speedtest.sdk

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.common.service.SchedulerWorker
import com.zalrobex.speedtest.start.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import com.zalrobex.weplansdk.runInStep
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** After an app update the manifest's receiver re-arms the background tests and, with data collection on, the SDK. */
@RunWith(RobolectricTestRunner::class)
class UpdateReceiverTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()
    private val analytics = FirebaseAnalytics.getInstance(app)

    @Before
    fun workManager() {
        // SynchronousExecutor runs WorkManager's internal tasks on the calling thread, so the
        // unique work can be queried right after the broadcast.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    private fun appUpdated() {
        // setPackage makes the intent explicit to this app, which matches Android sending this
        // action only to the package that was replaced.
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Blocks on the returned future. A count of 1 under the unique name means the scheduler is
     * enqueued exactly once.
     */
    private fun schedulerWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(SchedulerWorker.SCHEDULER_WORKER_NAME).get()

    @Test
    fun anUpdateReArmsTheSchedulerAndSwitchesTheSdkOnUpToItsLicenceCheck() {
        runBlocking { app.preferencesRepository.setDataCollection(true) }
        // loggedEvents keeps the events of earlier tests in this process, so only entries after
        // this index belong to the update.
        val before = analytics.loggedEvents.size

        appUpdated()

        assertEquals(1, schedulerWork().size)
        // The condition looks only at events logged after the broadcast.
        runInStep(60_000) { analytics.loggedEvents.drop(before).any { it.name == "sdk_init" } }
        // the licence check went to the credential backend (stand-in), which refuses the placeholders;
        // every listener the app has handed the SDK in this process hears it
        assertTrue(StandIns.credentials.requests().any { it.startsWith("POST") && it.contains("credentials") })
        val inits = analytics.loggedEvents.drop(before).filter { it.name == "sdk_init" }
        // The set collapses repeats, so any number of sdk_init events passes as long as every one
        // of them carries sdk_init_success "false".
        assertEquals(setOf("false"), inits.map { it.params.getString("sdk_init_success") }.toSet())
    }

    @Test
    fun withDataCollectionOffOnlyTheSchedulerIsReArmed() {
        // data collection is on until the user switches it off
        runBlocking { app.preferencesRepository.setDataCollection(false) }
        val requests = StandIns.credentials.requests().size
        val before = analytics.loggedEvents.size

        appUpdated()
        // There is no condition to wait for here. Twenty rounds of 100 ms of looper time plus a 20
        // ms sleep give any background work the chance to send a request or log sdk_init, which
        // the assertions below require to be absent.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

        assertEquals(1, schedulerWork().size)
        // The request count is unchanged from before the broadcast, so no licence request was
        // sent.
        assertEquals(requests, StandIns.credentials.requests().size)
        assertTrue(analytics.loggedEvents.drop(before).none { it.name == "sdk_init" })
    }
}
