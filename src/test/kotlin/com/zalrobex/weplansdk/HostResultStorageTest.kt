// A speed test the app runs reaches, through HostKpiReceiver, the SDK's speed-test KPI: stored as the SDK's speed-test event and handed to the stats listeners.
package com.zalrobex.weplansdk

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadSpeedTestStreamResult
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SyncableEventDataSource
import com.zalrobex.sdk.core.stats.HostKpiReceiver
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.listener.SnapshotListener
import com.zalrobex.sdk.stats.listener.SnapshotListenerController
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SpeedTestServer

/**
 * Each test gets a fresh Robolectric application, and SdkProcessStart clears the SDK holders
 * between tests, so a test that needs the SDK running starts it itself.
 */
@RunWith(RobolectricTestRunner::class)
class HostResultStorageTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        // Both are process-wide system properties: left set, they would point a later test at this
        // test's settings file and its stopped server.
        clearRemoteConfigFile()
        System.clearProperty("base.url.api-speedtest.example")
    }

    /** Behind the check, the SDK process's collection started, pointed at the server. */
    private fun startSdk(server: SpeedTestServer) {
        // Set before startSdkBehindTheCheck, because pointSdkServersAtThisMachine fills only unset
        // keys; this server's address therefore wins over the closed local port.
        System.setProperty("base.url.api-speedtest.example", server.baseUrl())
        // The custom server setting sends ICMP ping to loopback and both HTTP latency and download
        // to the local server, on a download path that server serves.
        app.startSdkBehindTheCheck(
            mapOf(
                "kpi_speedtest_custom_test_server" to
                    """{"pingIcmpDestination":"127.0.0.1","pingHttpServer":"${server.baseUrl()}","downloadServer":"${server.baseUrl()}","downloadUrl":"test/download/100MB.bin"}"""
            )
        )
    }

    /**
     * Reads at most 10 stored speed-test events over the whole time range, from 0 to
     * Long.MAX_VALUE.
     */
    private fun storedSpeedTests() = SyncableEventDataSource.SpeedTest(app).getData(0, Long.MAX_VALUE, 10)

    /** A host result as the host process's speed test hands it on. */
    private fun hostResult(id: String) = object : SpeedTestPoint {
        // Only the host test id matters to these tests; all result and info fields are null, and
        // the point and config are the defaults.
        override val hostTestId = id
        override val origin = TriggerSource.AppManual
        override val testPoint: TestPoint = TestPoint.DefaultTestPoint
        override val config: SpeedTestConfig = SpeedTestConfig.DefaultSpeedTestConfig
        override val downloadResult: DownloadSpeedTestStreamResult? = null
        override val uploadResult: UploadSpeedTestStreamResult? = null
        override val pingIcmpInfo: ConnectionTestResult? = null
        override val latencyHttpInfo: JsonEntity? = null
    }

    /**
     * Returns null when the send action has no status yet or its value is not a SpeedTestPoint;
     * otherwise returns the host test id of the last result handed to the SDK.
     */
    private fun lastSentToSdk() = (SdkAction2.SendSpeedTestToSdkAction.latestStatus?.status?.value as? SpeedTestPoint)?.hostTestId

    @Test
    fun appSpeedTestIsStoredAsTheSdkSpeedTestEventAndStat() {
        // Port 0 lets the system pick a free port, and baseUrl carries the port that was chosen.
        val server = SpeedTestServer(0).start()
        try {
            startSdk(server)
            var stat: SpeedTestStat? = null
            // Registered after the SDK starts and before the test runs; stat keeps the last
            // snapshot received.
            SnapshotListenerController.addListener(object : SnapshotListener<SpeedTestStat> {
                override fun onSnapshotReceived(stat2: SpeedTestStat) { stat = stat2 }
                override fun getClazz() = SpeedTestStat::class.java
            })
            val listener = SpeedTestEndListener()

            // As TestController.doSpeedTest calls it: download only.
            SdkResourcesController.repositoryProvider.speedTestRepository
                .doSpeedTest("test-10", ModeSdk.Manual, "heavy", true, false, false, listener = listener)

            // The end listener is awaited first, so the wait for the stat starts only once the
            // test has ended; its "end" or error text then goes into the failure message below.
            awaitMain(60_000) { listener.ended }
            assertNotNull("test ${listener.ended}, no stat", awaitMain(30_000) { stat })
            assertEquals("127.0.0.1", stat!!.server)
            // A null throughput counts as 0 and fails, so the download leg must have produced a
            // positive value.
            assertTrue((stat!!.downloadThroughput ?: 0.0) > 0)
            val stored = awaitMain { storedSpeedTests().takeIf { it.isNotEmpty() } }
            // Exactly one stored event is required, so the one run must not be stored twice.
            assertEquals(1, stored?.size)
            // Stamped with the trigger of the KPI's action source (SendSpeedTestToSdkAction).
            assertEquals(SdkEventType.Action, stored!!.single().trigger)
        } finally {
            // Stopped in finally, so that a failed assertion does not leave the server's port
            // bound.
            server.stop()
        }
    }

    @Test
    fun onlyThisAppsHostKpiActionIsHandedToTheSdk() {
        // The shadow application records each sent broadcast, so the last recorded intent is the
        // one just sent, and the test delivers it to a receiver by hand.
        HostKpiReceiver.sendSpeedTestData(app, hostResult("host-3"))
        val sent = shadowOf(app).broadcastIntents.last()

        // The same intent under another app's action must be ignored, so the last status sent to
        // the SDK must not name host-3.
        HostKpiReceiver().onReceive(app, Intent(sent).setAction("other.app.zalrobex.sdk.hostKpiReceiver"))
        assertTrue(lastSentToSdk() != "host-3")

        // The original intent, with this app's action, is accepted and hands the result on to the
        // SDK.
        HostKpiReceiver().onReceive(app, sent)
        assertEquals("host-3", lastSentToSdk())
    }
}
