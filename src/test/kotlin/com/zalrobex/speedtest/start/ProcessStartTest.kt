/*
 * Checks what the Application sets up at start. First it reads the credentials held by the SDK's
 * info provider and builds SchedulerWorker through the app's WorkManager configuration. For the
 * SDK-process tests, it makes the running-process list name this pid as weplansdk_process and runs
 * Application.onCreate again. It then pushes snapshots through SnapshotListenerController.notify
 * and compares the FirebaseAnalytics events logged after a recorded index. runUntil polls for
 * results that may arrive after the call that triggers them.
 */
package com.zalrobex.speedtest.start

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.sync.KpiSyncInfoStat
import com.zalrobex.sdk.stats.domain.sync.SdkKpiStat
import com.zalrobex.sdk.stats.listener.SnapshotListenerController
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.common.service.SchedulerWorker
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.InfoProviderHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** The process start (credentials, WorkManager's worker factory, the SDK process's snapshot listeners to analytics). */
@RunWith(RobolectricTestRunner::class)
class ProcessStartTest {
    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()
    private val analytics = FirebaseAnalytics.getInstance(app)

    private fun runUntil(condition: () -> Boolean) {
        // At most 100 rounds of looper idle plus a 50 ms sleep, about 5 s. It returns as soon as
        // the condition holds; otherwise it falls through and leaves the decision to the caller's
        // assertion.
        repeat(100) { if (condition()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    /** What Android does when it starts the SDK's own process: the same Application, under that process name. */
    private fun startAsSdkProcess() {
        // The single process entry pairs this process's pid with the SDK process name, so any
        // lookup of the current process's name by pid returns that name.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(
            listOf(ActivityManager.RunningAppProcessInfo(app.getString(R.string.weplansdk_process), Process.myPid(), arrayOf(app.packageName)))
        )
        // onCreate runs again on the Application that already exists, and this time it sees the
        // SDK process name.
        app.onCreate()
    }

    @Test
    fun theStartHandsTheSdkTheAppCredentialsAndWorkManagerAFactoryForTheSchedulerWorker() {
        val credentials = InfoProviderHolder.getProvider(app).getCredentialsValidator()
        // The client id may be set after start, so it is polled before the assertion below.
        runUntil { credentials.getCredentials()?.getClientId() == "YOUR_CLIENT_ID" }
        assertEquals("YOUR_CLIENT_ID", credentials.getCredentials()?.getClientId())

        // SchedulerWorker has no constructor WorkManager's default factory could call
        val worker = TestListenableWorkerBuilder<SchedulerWorker>(app)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).build()
        // The builder yields exactly SchedulerWorker, which shows that the app's worker factory
        // constructs it.
        assertEquals(SchedulerWorker::class.java, worker.javaClass)
    }

    @Test
    fun inTheSdkProcessASyncedKpiReachesAnalytics() {
        startAsSdkProcess()
        val before = analytics.loggedEvents.size

        // The assertions follow immediately with no looper idle, so the listener must log its
        // event before notify returns.
        SnapshotListenerController.notify(object : KpiSyncInfoStat {
            override fun getKpiStat() = SdkKpiStat.Ping
            override fun getDate() = WeplanDate()
            override fun getCount() = 42
        })

        val events = analytics.loggedEvents.drop(before)
        // Exactly one new event, so no other listener logs anything for a KPI sync.
        assertEquals(listOf("sync_kpi"), events.map { it.name })
        assertEquals("Ping", events[0].params.getString("kpi_name"))
        // getCount returns the Int 42, and it is read back as a Long, the type under which the
        // listener stored it in the bundle.
        assertEquals(42L, events[0].params.getLong("kpi_data_count"))
    }

    @Test
    fun cellSnapshotsAreReportedAtMostOnceADay() {
        startAsSdkProcess()
        val before = analytics.loggedEvents.size
        // the listener reads only the type of the snapshot
        val snapshot = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NetworkCellStat::class.java)) { _, _, _ -> null }

        SnapshotListenerController.notify(snapshot)
        // The second notification arrives moments after the first, well within the same day, so it
        // must not be reported again.
        SnapshotListenerController.notify(snapshot)

        assertEquals(1, analytics.loggedEvents.drop(before).count { it.name == "generate_kpi" })
        // The time of the last report is polled because it can be written after the event. It must
        // then lie within the last minute, so it was written by this notification.
        runUntil { app.preferencesRepository.getLastSdkReceived() > 0 }
        assertTrue(app.preferencesRepository.getLastSdkReceived() > System.currentTimeMillis() - 60_000)
    }
}
