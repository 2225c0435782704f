/*
 * Runs a chunked download on its own thread, requesting up to maxChunks pieces of chunkSize bytes
 * over one Connection and timing each piece. For each chunk, run sends a request and reads one
 * byte before parsing the response head. It then reads the body in 64 KiB buffers, recording time
 * to first byte, header time, slow-start time and a histogram of gaps between reads. A
 * DownloadStreamStats goes to statListener when a chunk is complete, or when the loop stops with
 * bytes still owed. Progress goes to the CompletionCallback through onTick, and the run ends with
 * onEnd or onError. cancel sets a volatile flag that is checked around each read.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadStreamStats
import com.zalrobex.utils.logger.Logger
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class SpeedTestDownloader2(
    private val streamId: Int,
    private val connection: Connection,
    private val path: String,
    chunkSize: Int,
    private val maxChunks: Int,
    private val statListener: (host: String, port: Long?, data: DownloadStreamStats) -> Unit
) : Thread(), TaskHandle<CompletionCallback> {

    companion object

    private var completed: Boolean = false

    /**
     * Floored at 1, so a zero or negative size still requests at least one byte per chunk.
     */
    private val chunkSize: Int = max(1, chunkSize)
    @Volatile
    private var cancelled = false

    private var totalDownloaded = 0L

    private var chunkCount = 0

    fun getType(): String = "Download"

    override fun cancel() {
        cancelled = true
    }

    /**
     * While completed is false this returns the byte progress of the current chunk, not a time.
     */
    override fun getDelay(): Long {
        return if (completed) 0L else totalDownloaded
    }

    /**
     * The callback is stored before the thread starts, so run sees it.
     */
    override fun start(callback: CompletionCallback) {
        this.callback = callback
        super.start()
    }

    /**
     * A plain start installs an empty callback, replacing any callback set earlier.
     */
    override fun start() {
        callback = object : CompletionCallback {}
        super.start()
    }

    private var callback: CompletionCallback = object : CompletionCallback {}

    /**
     * Weighted mean of the interval keys by their counts, with the divisor floored at 1 so an
     * empty map gives 0.0. For example, {100:2, 300:1} gives 500 / 3 = 166.67.
     */
    private fun mean(timings: Map<Long, Int>): Double {
        return weightedSum(timings).toDouble() / max(1, count(timings))
    }

    /**
     * An empty map gives 0, as in maxKey.
     */
    private fun minKey(timings: Map<Long, Int>): Long {
        return timings.keys.minOrNull() ?: 0L
    }

    private fun maxKey(timings: Map<Long, Int>): Long {
        return timings.keys.maxOrNull() ?: 0L
    }

    private fun count(timings: Map<Long, Int>): Int {
        return timings.values.sum()
    }

    /**
     * Sample deviation with n - 1 as divisor, floored at 1. For {100:2, 300:1}: 2·(100−166.67)² +
     * (300−166.67)² = 26666.7, divided by 2 gives 13333.3, and the root is about 115.5.
     */
    private fun stdDeviation(timings: Map<Long, Int>): Double {
        val mean = mean(timings)
        return sqrt(timings.map {
            it.value * (it.key - mean).pow(2)
        }.sum() / max(1, count(timings) - 1))
    }

    /**
     * Sum of interval × count, which is the total microseconds spent between reads.
     */
    private fun weightedSum(timings: Map<Long, Int>): Long {
        var sum = 0L
        timings.forEach {
            sum += (it.key * it.value)
        }
        return sum
    }

    override fun run() {
        try {
            Logger.Log.tag("Speedtest Downloader").info("Path to download speedtest: $path")
            var lastCallbackTime = System.currentTimeMillis()
            // rate is always 0.0, so the checks bytesToRead <= rate below mean that nothing is
            // owed for the current chunk.
            val rate = chunkSize * 0.0
            var lastChunkTime = System.currentTimeMillis()
            var chunkBytes = 0L
            var headerList: List<HeaderEntry> = emptyList()
            var firstByteTimestamp = System.currentTimeMillis()
            var headersReadTimestamp = System.currentTimeMillis()
            var systemNanoTimestamp = System.nanoTime()
            // Bytes still owed for the current chunk; starting at 0 makes the first pass request a
            // chunk.
            var bytesToRead = 0
            val latencyMap = mutableMapOf<Long, Int>()
            val stream = connection.getInputStream()

            var maxBytesReadInStream = 0

            var headerReadMode = false
            var hasReceivedFirstBodyByteReport = false

            var shouldEndWithError = false

            var timeToFirstByteMillis = 0L
            var timeToFirstBodyByteMillis = 0L
            var headersTimeMillis = 0L
            var slowStartTimeMillis = 0L

            if (stream != null) {
                val buffer = ByteArray(65536)
                var bytesRead: Int
                var totalRead = 0

                while (true) {
                    // Every chunk has been requested and read
                    if (bytesToRead <= rate && chunkCount >= maxChunks) {
                        // This exit sets the flag that makes the run finish through onError
                        // instead of onEnd.
                        shouldEndWithError = true
                        break
                    }
                    if (cancelled) break

                    // When bytesToRead reaches 0, a new chunk is requested.
                    if (bytesToRead <= rate && chunkCount < maxChunks) {

                        connection.sendRequest(path, true, chunkSize)

                        // Taken after sending but before finishRequest; time to first byte and to
                        // first body byte are measured from here.
                        lastChunkTime = System.currentTimeMillis()

                        connection.finishRequest()

                        // Adding rather than assigning carries over any negative remainder from
                        // the previous chunk.
                        bytesToRead += chunkSize
                        chunkBytes = 0L
                        chunkCount++

                        headerReadMode = true
                        hasReceivedFirstBodyByteReport = false
                    }

                    if (cancelled) break
                    // In header mode a single byte is read to catch the first response byte, and
                    // parseResponse then consumes the rest of the head from the same stream.
                    bytesRead = if (headerReadMode) {
                        stream.read()
                    } else {
                        stream.read(buffer)
                    }
                    if (cancelled) break

                    if (headerReadMode) {
                        // downloadTime is later measured from this timestamp, so it includes the
                        // time spent on headers.
                        firstByteTimestamp = System.currentTimeMillis()
                        timeToFirstByteMillis = firstByteTimestamp - lastChunkTime

                        Logger.Log.tag("SpeedTest").info("Downloader [$streamId], Chunk $chunkCount. Time to first byte: $timeToFirstByteMillis ms")

                        val response = stream.parseResponse()

                        headerList = response.headers

                        val headerDownloadFinishedTimestamp = System.currentTimeMillis()
                        Logger.Log.info("Headers Read: HeaderSize: ${response.headerSize}, totDownloaded: $totalDownloaded, bytesRead: $bytesRead, timeHeaders: ${headerDownloadFinishedTimestamp - firstByteTimestamp}");

                        headersReadTimestamp = System.currentTimeMillis()
                        headersTimeMillis = headersReadTimestamp - firstByteTimestamp
                        // The nano baseline is reset after the headers, so the first body read
                        // interval is counted from the end of the headers.
                        systemNanoTimestamp = System.nanoTime()

                        // Reset metrics
                        latencyMap.clear()

                        headerReadMode = false
                    } else {

                        // End of stream before the chunk body is complete.
                        if (bytesRead < 0) break

                        // The flag is reset for each new chunk, so this is timed once per chunk.
                        if (!hasReceivedFirstBodyByteReport && bytesRead > 0) {
                            timeToFirstBodyByteMillis = System.currentTimeMillis() - lastChunkTime
                            Logger.Log.info("TimeToFirstByte: $timeToFirstByteMillis, TimeToFirstBodyByte: $timeToFirstBodyByteMillis. Delta: ${timeToFirstBodyByteMillis - timeToFirstByteMillis}");
                            hasReceivedFirstBodyByteReport = true
                        }

                        bytesToRead -= bytesRead
                        chunkBytes += bytesRead

                        // maxBytesReadInStream is not reset per chunk, so in later chunks only a
                        // read larger than any earlier one moves slowStartTime. For example, reads
                        // of 1460, 8000 and 65536 bytes each update it, and the last update comes
                        // at the 65536-byte read.
                        if (bytesRead > maxBytesReadInStream) {
                            slowStartTimeMillis = System.currentTimeMillis() - headersReadTimestamp

                            Logger.Log.tag("SpeedTest").info("Downloader [$streamId], Chunk $chunkCount. Updating slow start time to ${slowStartTimeMillis}ms")

                            maxBytesReadInStream = bytesRead
                        }

                        // Count the time between buffered reads, in microseconds
                        val timeUs = (System.nanoTime() - systemNanoTimestamp) / 1000
                        // Keys are intervals in microseconds and values are how many reads had
                        // that interval, which is the histogram used by the statistics helpers.
                        latencyMap[timeUs] = (latencyMap[timeUs] ?: 0) + 1
                    }

                    // Reset after every read, including the header read, so each key measures one
                    // gap between consecutive reads.
                    systemNanoTimestamp = System.nanoTime()

                    // The chunk is exactly complete. Stats are captured now, and downloadTime runs
                    // up to this moment.
                    if (bytesToRead == 0) {
                        statListener.invoke(connection.getHost(), connection.getPort(), object : DownloadStreamStats {
                            override val streamId: Int = this@SpeedTestDownloader2.streamId
                            override val chunkId: Int = chunkCount
                            override val timeToFirstByte: Long = timeToFirstByteMillis
                            override val timeToFirstBodyByte: Long = timeToFirstBodyByteMillis
                            override val downloadTime: Long = System.currentTimeMillis() - firstByteTimestamp
                            override val bytes: Long = chunkBytes
                            override val headers: List<HeaderEntry> = headerList
                            override val headersTime: Long = headersTimeMillis
                            override val slowStartTime: Long = slowStartTimeMillis
                            override val readCount: Int = count(latencyMap)
                            override val totalReadInterval: Long = weightedSum(latencyMap)
                            override val meanReadInterval: Double = mean(latencyMap)
                            override val readIntervalDeviation: Double = stdDeviation(latencyMap)
                            override val minReadInterval: Long = minKey(latencyMap)
                            override val maxReadInterval: Long = maxKey(latencyMap)
                        })
                    }

                    // Progress within the current chunk, not a running total. With chunkSize 1000
                    // and bytesToRead 400 it is 600.
                    totalDownloaded = (chunkSize - bytesToRead).toLong()
                    // A tick is sent on the first pass, when more than 10 ms have passed since the
                    // last tick, or when the chunk is exactly complete, so the final count of each
                    // chunk is always reported.
                    if(totalRead == 0 || System.currentTimeMillis() - lastCallbackTime > 10 || totalDownloaded - chunkSize == 0L) {
                        lastCallbackTime = System.currentTimeMillis()
                        callback.onTick(totalDownloaded)

                        if (bytesToRead == 0) {
                            Logger.Log.tag("SpeedTest").info("Last tcp byte batch. Report totDownloaded: $totalDownloaded, last byte batch: $bytesRead")
                        }

                    }
                    totalRead += bytesRead
                }
            }

            // Reached after any break: cancel, end of stream, or the chunk limit.
            connection.disconnect()
            // Bytes still owed mean the last chunk was cut short, so its partial stats are still
            // sent.
            if(bytesToRead > 0) {
                Logger.Log.tag("SpeedTest").info("Last Tester -> StreamId: $streamId, chunkId: $chunkCount, timeToFirstByte: $timeToFirstByteMillis, bytes: $chunkBytes")

                statListener.invoke(connection.getHost(), connection.getPort(), object : DownloadStreamStats {
                    override val streamId: Int = this@SpeedTestDownloader2.streamId
                    override val chunkId: Int = chunkCount
                    override val timeToFirstByte: Long = timeToFirstByteMillis
                    override val timeToFirstBodyByte: Long = timeToFirstBodyByteMillis
                    override val downloadTime: Long = System.currentTimeMillis() - firstByteTimestamp
                    override val bytes: Long
                        get() = chunkBytes
                    override val headers: List<HeaderEntry> = headerList
                    override val headersTime: Long = headersTimeMillis
                    override val slowStartTime: Long = slowStartTimeMillis
                    override val readCount: Int = count(latencyMap)
                    override val totalReadInterval: Long = weightedSum(latencyMap)
                    override val meanReadInterval: Double = mean(latencyMap)
                    override val readIntervalDeviation: Double = stdDeviation(latencyMap)
                    override val minReadInterval: Long = minKey(latencyMap)
                    override val maxReadInterval: Long = maxKey(latencyMap)
                })
            }

            // The flag is set only by the chunk-limit exit; a cancel or end of stream ends with
            // onEnd.
            if (shouldEndWithError) {
                callback.onError(UnknownStateException.INSTANCE)
            } else {
                callback.onEnd()
            }

        } catch (ex: Throwable) {
            // Any failure from disconnect is ignored, so the original exception is the one passed
            // to onError, after a final onTick with the current progress.
            try {
                connection.disconnect()
            } catch (ignored: Throwable) {

            }
            callback.onTick(totalDownloaded)
            callback.onError(ex)
        }
    }

}
