package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadStreamStats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SpeedTestServer
import java.net.ConnectException
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * One upload stream of the speed test as the SDK drives it (SpeedTestDownloader opening a
 * Connection and running an UploadTestThread on it) against the stand-in's upload sink.
 */
@RunWith(RobolectricTestRunner::class)
class UploadStreamTest {

    /**
     * 64 × 1,024 = 65,536 bytes per file. Three files give the 196,608 bytes expected below.
     */
    private val fileSize = 64 * 1024

    /**
     * The tester gets an 8,192-byte buffer of the indexes cut to bytes (128 wraps to -128), the
     * file size, 3 (matching the three chunks checked below) and a path builder giving
     * "upload/<n>".
     */
    private fun stream(server: String, stats: MutableList<UploadStreamStats>) = SpeedTestDownloader(
        createConnection = { Connection("upload-test", server) },
        createTester = { connection ->
            UploadTestThread(0, 1, connection, ByteArray(8192) { it.toByte() }, fileSize, 3, { "upload/$it" }) { _, _, data ->
                stats.add(data)
            }
        }
    )

    @Test
    fun uploadsAreMeasuredFromTheRealTransfer() {
        val server = SpeedTestServer(0).start()
        try {
            val stats = Collections.synchronizedList(mutableListOf<UploadStreamStats>())
            val end = CompletableFuture<Throwable>()
            val upload = stream(server.baseUrl(), stats)
            upload.start { end.complete(it) }
            // The planned files run out before anyone stops the stream: the SDK reports that as an
            // error of unknown state.
            assertTrue(end.get(20, TimeUnit.SECONDS) is UnknownStateException)
            assertEquals(3L * fileSize, server.uploadedBytes.get())
            // getDelay() is expected to equal the same byte total, 196,608.
            assertEquals(3L * fileSize, upload.getDelay())
            // Chunk ids start at 1 and arrive in order.
            assertEquals(listOf(1, 2, 3), stats.map { it.chunkId })
            stats.forEach {
                assertEquals(fileSize.toLong(), it.bytes)
                assertTrue(it.timeToFirstByte!! >= 0 && it.timeMillis >= 0)
                // HTTP header names are case-insensitive, so both spellings are accepted.
                assertTrue(it.headers.any { h -> h.name == "Etag" || h.name == "ETag" })
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun serverDownReachesTheErrorCallback() {
        val server = SpeedTestServer(0).start()
        val url = server.baseUrl()
        server.stop()
        val end = CompletableFuture<Throwable>()
        stream(url, mutableListOf()).start { end.complete(it) }
        // The refused connect reaches the callback as a ConnectException.
        assertTrue(end.get(20, TimeUnit.SECONDS) is ConnectException)
    }
}
