// The host API's ping test with the host and counts from the ping settings, off the main thread; no host configured starts no ping and ends in the error.
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.ping.PingListenerSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * PingExecutor runs Android's /system/bin/ping, which a test machine lacks: the job runs here to
 * the point where it would start the process (settings -> start -> no host -> error), and the
 * reading of ping's output (the part that needs no binary) is tested on ping's own lines.
 */
@RunWith(RobolectricTestRunner::class)
class RemotePingRepositoryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() = clearRemoteConfigFile()

    private class Recorder : PingListenerSdk {
        val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
        @Volatile var end: DoubleArray? = null
        @Volatile var error: String? = null
        @Volatile var startThread: Thread? = null
        override fun onStart(url: String, size: Int, count: Int, ratio: Double) { startThread = Thread.currentThread(); calls += "start $url $size $count $ratio" }
        override fun onPingUpdate(ttl: Int, url: String?, ip: String?, size: Int, statusCode: Int, time: Double) { calls += "update" }
        override fun onPingEnd(url: String, latency: Double, jitter: Double, packetLoss: Double) { end = doubleArrayOf(latency, jitter, packetLoss) }
        override fun onError(url: String) { error = url }
    }

    @Test
    fun settingsWithoutAHostStartNoPingOffTheMainThreadAndEndInTheError() {
        context.fetchRemoteConfig(
            mapOf("kpi_ping_custom" to """{"urlList":[],"count":3,"intervalMillis":200,"packetSize":32}""")
        )
        val recorder = Recorder()

        SdkResourcesController.repositoryProvider.pingRepository.doPingTest("test-1", ModeSdk.Manual, recorder)
        awaitMain(20_000) { recorder.error }

        assertEquals(listOf("start  32 3 0.2"), recorder.calls)
        assertNotEquals(Looper.getMainLooper().thread, recorder.startThread)
        assertEquals("", recorder.error)
        assertEquals(null, recorder.end)
    }

    @Test
    fun pingOutputLinesAreReadIntoReplyAndSummary() {
        val reply = PingExecutor.PingOutputLine.PingReplyLine("64 bytes from localhost (127.0.0.1): icmp_seq=2 ttl=64 time=0.045 ms").parseReply()
        val shortReply = PingExecutor.PingOutputLine.PingReplyLine("64 bytes from 127.0.0.1: icmp_seq=3 ttl=64 time=0.051 ms").parseReply()
        val packets = PingExecutor.PingOutputLine.PingStatsLine("3 packets transmitted, 2 received, 33% packet loss, time 402ms").parseStats()
        val rtt = PingExecutor.PingOutputLine.PingRttLine("rtt min/avg/max/mdev = 0.040/0.045/0.051/0.004 ms").parseRtt()

        assertEquals(listOf("localhost", "127.0.0.1", "0.045"), listOf(reply.url, reply.ip, reply.time.toString()))
        assertEquals(listOf("", "127.0.0.1", "0.051"), listOf(shortReply.url, shortReply.ip, shortReply.time.toString()))
        assertEquals(listOf(3, 2, 402), listOf(packets.transmitted, packets.received, packets.time))
        assertEquals(33.0, packets.loss, 0.0)
        assertEquals(listOf(0.040, 0.045, 0.051, 0.004), listOf(rtt.min, rtt.avg, rtt.max, rtt.mDev))
    }
}
