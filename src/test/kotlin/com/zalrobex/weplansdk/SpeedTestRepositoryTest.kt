// The app's speed-test call (download + upload) against the speed-test stand-in, with live progress and the end.
package com.zalrobex.weplansdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestListenerSdk
import com.zalrobex.speedtest.common.util.setSdkCredentials
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SpeedTestServer
import java.util.Collections

/**
 * The Robolectric runner supplies the application Context and the main looper that awaitMain waits
 * on.
 */
@RunWith(RobolectricTestRunner::class)
class SpeedTestRepositoryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Runs after each test. Without it, the next test in the same JVM would start with this test's
     * stored settings and server address.
     */
    @After
    fun tearDown() {
        clearRemoteConfigFile()
        System.clearProperty("base.url.api-speedtest.example")
    }

    /**
     * Collects the listener callbacks. The lists are synchronized and ended is volatile because
     * the SDK can call back off the test thread while the test polls.
     */
    private class Recorder : SpeedTestListenerSdk {
        val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
        val downloadSpeeds: MutableList<Double> = Collections.synchronizedList(mutableListOf())
        val uploadSpeeds: MutableList<Double> = Collections.synchronizedList(mutableListOf())
        /**
         * This stays null until one of the two ends sets it, and awaitMain waits on it: onEnd sets
         * "end", and onCriticalError sets "error: " followed by the throwable.
         */
        @Volatile var ended: String? = null
        override fun onPingStart(url: String, count: Int, size: Int, interval: Double) { events += "pingStart" }
        /**
         * Ping progress is not needed by any assertion, so it is ignored.
         */
        override fun onPingUpdate(latency: Double, jitter: Double?, count: Int, total: Int, progress: Double) {}
        override fun onPingEnd(latency: Double, jitter: Double, packetLoss: Double) { events += "pingEnd" }
        override fun onDownloadStart() { events += "downloadStart" }
        /**
         * Each download sample is kept. The test needs at least one above zero.
         */
        override fun onDownloadUpdate(speed: Double, progress: Double) { downloadSpeeds += speed }
        override fun onDownloadEnd() { events += "downloadEnd" }
        override fun onUploadReady() { events += "uploadReady" }
        override fun onUploadStart() { events += "uploadStart" }
        override fun onUploadUpdate(speed: Double, progress: Double) { uploadSpeeds += speed }
        override fun onUploadEnd() { events += "uploadEnd" }
        override fun onUploadError() { events += "uploadError" }
        override fun onEnd() { ended = "end" }
        override fun onCriticalError(throwable: Throwable) { ended = "error: $throwable" }
    }

    /**
     * Stores the custom test-server setting as remote config. ICMP ping goes to loopback, and the
     * HTTP ping and the download use baseUrl plus the given paths. This runs before runSpeedTest
     * so the repository reads this server.
     */
    private fun pointAt(baseUrl: String) = context.fetchRemoteConfig(
        mapOf(
            "kpi_speedtest_custom_test_server" to
                """{"pingIcmpDestination":"127.0.0.1","pingHttpServer":"$baseUrl","pingHttpPath":"ping","downloadServer":"$baseUrl","downloadUrl":"test/download/100MB.bin","uploadProvider":"aws","uploadRegion":"eu-central-1"}"""
        )
    )

    /** As TestController.doSpeedTest calls it: profile, download, upload, ping (ICMP off: no ping here). */
    private fun runSpeedTest(): Recorder = Recorder().also { recorder ->
        SdkResourcesController.repositoryProvider.speedTestRepository
            .doSpeedTest("test-1", ModeSdk.Manual, "heavy", true, true, false, listener = recorder)
        // Returns once ended holds a value. The 120,000 ms argument bounds the wait for download
        // and upload together.
        awaitMain(120_000) { recorder.ended }
    }

    @Test
    fun downloadAndUploadAreMeasuredFromRealTransfers() {
        val server = SpeedTestServer(0).start()
        try {
            setSdkCredentials()
            System.setProperty("base.url.api-speedtest.example", server.baseUrl())
            pointAt(server.baseUrl())

            val recorder = runSpeedTest()

            assertEquals("end", recorder.ended)
            assertTrue(recorder.events.containsAll(listOf("downloadStart", "uploadStart")))
            // the download stage ends once, however many samples it took
            assertEquals(1, recorder.events.count { it == "downloadEnd" })
            // Only the phases asked for run: no ping.
            assertTrue("pingStart" !in recorder.events)
            // Positive speeds in both directions, together with the server's own byte counters
            // below, show the figures came from real transfers.
            assertTrue(recorder.downloadSpeeds.any { it > 0 } && recorder.uploadSpeeds.any { it > 0 })
            assertTrue(server.downloadedBytes.get() > 0 && server.uploadedBytes.get() > 0)
        } finally {
            server.stop()
        }
    }

    @Test
    fun serverDownEndsInTheCriticalError() {
        // The server is started and stopped at once to get the URL of a local port that no longer
        // accepts connections.
        val server = SpeedTestServer(0).start()
        val baseUrl = server.baseUrl()
        server.stop()
        System.setProperty("base.url.api-speedtest.example", baseUrl)
        pointAt(baseUrl)

        // The `!!` fails the test if ended is still null when the wait ends. Otherwise the run
        // must end through onCriticalError.
        assertTrue(runSpeedTest().ended!!.startsWith("error"))
    }
}
