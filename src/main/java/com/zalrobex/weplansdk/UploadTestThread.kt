/*
 * A thread that pushes bytes from one shared buffer over a single connection as a series of upload
 * requests of fileSize bytes each, up to maxUploads requests or until cancel() is called. A
 * running byte count goes to callback.onTick, and each request's bytes and timing go to
 * statListener. Use start(callback) to receive these events; plain start() installs a callback
 * that does nothing. Cancelling only sets a flag that is checked between writes, so a write
 * already in progress still finishes.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadStreamStats
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

internal class UploadTestThread(
    private val uploadIndex: Int,
    private val testerId: Int,
    private val connection: Connection,
    private val garbageBuffer: ByteArray,
    private val fileSize: Int,
    private val maxUploads: Int,
    private val getUploadLink: (Int) -> String,
    private val statListener: (host: String, port: Long?, data: com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadStreamStats) -> Unit
) : Thread(), TaskHandle<CompletionCallback> {

    val streamType: String
        get() = "Upload"

    /**
     * Volatile because cancel() runs on another thread while run() polls this flag.
     */
    @Volatile
    private var stopRequested = false

    private var bytesReset = false
    private var uploadedBytes: Long = 0

    /**
     * Returns the running uploaded byte count, or 0 while a reset is pending.
     */
    override fun getDelay(): Long = if (bytesReset) 0L else uploadedBytes

    private var callback: CompletionCallback = NoOpUploadCallback()

    /**
     * The callback is stored before super.start(), so run() on the new thread sees it.
     */
    override fun start(callback: CompletionCallback) {
        this.callback = callback
        super.start()
    }

    override fun start() {
        this.callback = NoOpUploadCallbackOnStart()
        super.start()
    }

    override fun cancel() {
        this.stopRequested = true
    }

    override fun run() {
        try {
            var count = 0
            var timeToTick = System.currentTimeMillis()
            var nowStart: Long
            var totalBytesRead: Long = 0
            var nowToCancelUpload: Long
            // Set only when every planned upload has been started without being stopped
            var completed = false
            nowStart = System.currentTimeMillis()
            (connection.getOutputStream()?.let { upload ->
                Logger.tag("SpeedTest").info("Starting upload with garbage size ${garbageBuffer.size} bytes")
                // One request per pass. totalBytesRead restarts for each request, while
                // uploadedBytes keeps growing across requests.
                while (count < maxUploads && !stopRequested) {
                    count++
                    totalBytesRead = 0
                    val uploadString = getUploadLink(uploadIndex)
                    Logger.tag("SpeedTest").info("Tester [$testerId](${connection.getHost()}) trying to upload file of size $fileSize")
                    connection.sendUploadRequest(uploadString, true, "application/octet-stream", fileSize)
                    val now = WeplanDateUtils.now()
                    var bytesRead = 0
                    while (bytesRead < fileSize && !stopRequested) {
                        // Last chunk is trimmed to fit: with a 4096-byte buffer and fileSize
                        // 10000, the writes are 4096, 4096, then 1808, since 4096 + 8192 >= 10000
                        // gives 10000 - 8192.
                        val bytesToRead = if (garbageBuffer.size + bytesRead >= fileSize) {
                            fileSize - bytesRead
                        } else garbageBuffer.size

                        nowStart = System.currentTimeMillis()
                        upload.write(garbageBuffer, 0, bytesToRead)
                        // A cancel can arrive while a write is in progress; those bytes are then
                        // not counted, and a partial stat is reported with no headers and a null
                        // time to first byte before the loop breaks.
                        if (!stopRequested) {
                            if (this.bytesReset) {
                                uploadedBytes = 0
                                bytesReset = false
                            }
                            uploadedBytes += bytesToRead
                            totalBytesRead += bytesToRead
                            nowToCancelUpload = System.currentTimeMillis() - timeToTick

                            // Ticks are throttled to roughly one per 10 ms, but the final chunk of
                            // each request always ticks.
                            if (nowToCancelUpload > 10 || bytesRead + bytesToRead == fileSize) {
                                timeToTick = System.currentTimeMillis()
                                callback.onTick(uploadedBytes)
                            }
                            bytesRead += bytesToRead
                        } else {
                            val dateEnd = WeplanDateUtils.now()
                            statListener(
                                connection.getHost(),
                                connection.getPort(),
                                object : com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadStreamStats {

                                    override val headers: List<HeaderEntry> = emptyList()

                                    override val chunkId = count
                                    private val connectionId = connection.getPort()
                                    override val bytes = totalBytesRead
                                    override val timeMillis = dateEnd.millis - now.millis
                                    override val timeToFirstByte: Long? = null
                                    override val streamId: Int = testerId
                                }
                            )
                            break
                        }
                    }

                    if (stopRequested) {
                        // Leaves the whole upload block, so completed stays false; the connection
                        // is still closed and onEnd is still called.
                        return@let
                    }

                    // Taken before waiting on the response, so timeMillis covers only the sending
                    // of the request body.
                    val dateEnd = WeplanDateUtils.now()
                    connection.getInputStream()?.read()

                    // nowStart was last set just before the final chunk's write, so this value
                    // spans that write plus the wait for the first response byte.
                    nowToCancelUpload = System.currentTimeMillis() - nowStart
                    val responseHeaders = connection.getInputStream()?.let { stream ->
                        stream.parseResponse().headers
                    } ?: emptyList()

                    statListener(
                        connection.getHost(),
                        connection.getPort(),
                        object : UploadStreamStats {
                            override val headers: List<HeaderEntry> = responseHeaders
                            override val chunkId = count
                            override val bytes = totalBytesRead
                            override val timeMillis = dateEnd.millis - now.millis
                            override val timeToFirstByte: Long = nowToCancelUpload
                            override val streamId: Int = testerId
                        }
                    )
                }
                completed = count >= maxUploads
            })
            connection.close()
            if (completed) {
                callback.onError(UnknownStateException.INSTANCE)
            }

            callback.onEnd()
        } catch (error: Throwable) {
            // On any failure the bytes uploaded so far are ticked before the error. A further
            // failure from connection.close() is swallowed so the callback still runs.
            runCatching { connection.close() }
            callback.onTick(uploadedBytes)
            callback.onError(error)
        }
    }

    private class NoOpUploadCallbackOnStart : CompletionCallback
    private class NoOpUploadCallback : CompletionCallback
}
