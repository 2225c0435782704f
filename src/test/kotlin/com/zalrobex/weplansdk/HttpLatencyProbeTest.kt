/*
 * StreamReaderThread is run once against a live local HTTP server and once against a socket that
 * accepts but never answers. The probe helper turns the listener's callbacks into a
 * CompletableFuture so the test thread can block on a single outcome. onUpdate completes it with
 * the status, message, body byte count and two times, while onError completes it exceptionally,
 * which get rethrows as an ExecutionException.
 */
package com.zalrobex.weplansdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.SpeedTestServer
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

/**
 * The speed test's HTTP latency probe (StreamReaderThread over a Connection) against the
 * speed-test stand-in: one real request, its status line parsed from the raw stream, its times
 * measured; a server that never answers ends in onError.
 */
class HttpLatencyProbeTest {

    /**
     * Holds onUpdate's five arguments under the meanings the test gives them; the listener's own
     * parameter names differ.
     */
    private class Update(val status: Int, val message: String, val bytes: Long, val connectTime: Long, val loadTime: Long)

    private fun probe(server: String, path: String, timeoutSeconds: Int): Update {
        val result = CompletableFuture<Update>()
        StreamReaderThread(Connection("probe-test", server), path, timeoutSeconds)
            .startReading(object : StatusListener {
                override fun onUpdate(total: Int, message: String, eventsId: Long, dataId: Long, callStatusId: Long) {
                    result.complete(Update(total, message, eventsId, dataId, callStatusId))
                }

                override fun onError() {
                    result.completeExceptionally(IllegalStateException("onError"))
                }
            })
        /**
         * The 20 s bound turns a probe that never calls back into a TimeoutException instead of a
         * hung test.
         */
        return result.get(20, TimeUnit.SECONDS)
    }

    @Test
    fun probeReadsStatusAndTimesARealResponse() {
        val server = SpeedTestServer(0).start()
        try {
            // The byte count must lie between 1 and the 4096 asked for in the query.
            val update = probe(server.baseUrl(), "test/download/100MB.bin?size=4096", 5)
            assertEquals(200, update.status)
            assertEquals("OK", update.message)
            assertTrue("body bytes read: ${update.bytes}", update.bytes in 1..4096)
            assertTrue(update.connectTime >= 0 && update.loadTime >= 0)
            assertTrue(server.downloadedBytes.get() > 0)
        } finally {
            server.stop()
        }
    }

    @Test
    fun silentServerEndsInOnErrorAfterTheTimeout() {
        // This socket, on loopback with a backlog of 1, is accepted by a thread that never writes,
        // so the probe connects but never gets a status line.
        ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { silent ->
            val accepted = Thread { runCatching { silent.accept() } }.apply { start() }
            // A 1 s read timeout keeps the expected onError well inside probe's 20 s wait.
            val error = runCatching { probe("http://127.0.0.1:${silent.localPort}/", "ping", 1) }.exceptionOrNull()
            assertTrue(error is ExecutionException && error.cause?.message == "onError")
            // The accept thread is joined only briefly; closing the socket at the end of use makes
            // an accept that is still blocked throw, and runCatching absorbs that.
            accepted.join(1000)
        }
    }
}
