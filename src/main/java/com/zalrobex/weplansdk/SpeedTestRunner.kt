/*
 * start runs the whole test on one new thread. cancel and abort, called from other threads, work
 * through volatile flags and stopTasks, which stops the HTTP pinger and every registered stream.
 * Each step method hands its stage result back to run, which builds the final Result only when no
 * cancel happened. Any throwable, including the InterruptedException raised for a cancel, ends in
 * onError unless the test was aborted. Download and upload share the inner Sampler loop, which
 * starts the streams, samples byte totals into Stats, and at the end stops and clears tasks.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadStreamStats
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadStreamStats
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import java.util.Collections
import java.util.concurrent.CountDownLatch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * One speed test: runs the steps of config.testSequence in order (ICMP ping to the test point's ip,
 * HTTP latency to its server, parallel download streams of its download path, parallel upload
 * streams to the links the endpoint resolver gives), pausing waitTimeMillis between steps, and
 * reports progress and the final SpeedTestResult (or the first fatal error) to the listener.
 * Download streams use the download profile named profileName, upload streams the ping profile
 * list's (upload) profile of that name.
 */
class SpeedTestRunner(
    private val profileName: String,
    private val sdkVersion: String,
    private val testPoint: TestPoint,
    private val config: SpeedTestConfig,
    private val endpointResolver: EndpointResolver,
    private val telephonyRepository: CellEnvironmentProvider
) {

    /**
     * run polls cancelled between steps and Sampler polls it on each pass; aborted only silences
     * onError.
     */
    @Volatile private var cancelled = false
    @Volatile private var aborted = false
    /**
     * Written by the test thread before each step; the catch block in run reports it as the
     * failing stage.
     */
    @Volatile private var stage: TransferType = SpeedTestType.Unknown
    /**
     * Holds the streams of the running stage. The list is synchronized because stopTasks iterates
     * it from the caller's thread while the test thread adds to it.
     */
    private val tasks: MutableList<TimedTask> = Collections.synchronizedList(mutableListOf())
    /**
     * Only the HTTP latency step sets this, so that stopTasks can stop a ping in progress.
     */
    private var pinger: Pinger? = null

    fun start(callback: SpeedTestListener) {
        // Returns at once; the test runs on the new thread named SpeedTestRunner.
        Thread({ run(callback) }, "SpeedTestRunner").start()
    }

    /**
     * Stops every stream; the listener then gets onError for the stage that was running.
     */
    fun cancel() {
        cancelled = true
        stopTasks()
    }

    /**
     * Stops every stream; the listener hears nothing more.
     */
    fun abort() {
        aborted = true
        cancelled = true
        stopTasks()
    }

    private fun stopTasks() {
        pinger?.stop()
        // Each cancel is wrapped in runCatching, so one stream that throws while cancelling does
        // not leave the rest running.
        synchronized(tasks) { tasks.forEach { runCatching { it.cancel() } } }
    }

    private fun run(callback: SpeedTestListener) {
        var pingIcmp: ConnectionTestResult? = null
        var latencyHttp: JsonEntity? = null
        var download: DownloadSpeedTestStreamResult? = null
        var upload: UploadSpeedTestStreamResult? = null
        try {
            callback.onTestStart()
            for (step in config.testSequence) {
                // Checked only between steps, so a cancel during a step relies on that step ending
                // once its streams or pinger are stopped.
                if (cancelled) break
                stage = SpeedTestType.fromSymbol(step)
                when (stage) {
                    SpeedTestType.PingIcmp -> pingIcmp = runPingIcmp(callback)
                    SpeedTestType.PingHttp -> latencyHttp = runPingHttp(callback)
                    SpeedTestType.Download -> download = runDownload(callback)
                    SpeedTestType.Upload -> upload = runUpload(callback)
                    // A cancel during this sleep is noticed at the next check, since cancel sets a
                    // flag and does not interrupt the thread.
                    SpeedTestType.Pause -> Thread.sleep(config.waitTimeMillis)
                    // Symbols that map to Unknown are skipped.
                    SpeedTestType.Unknown -> Unit
                }
            }
            // Turning a cancel into an exception sends it to the catch, so the listener gets
            // onError for the current stage instead of a result.
            if (cancelled) throw InterruptedException("Speed test cancelled")
            // The summary passed to onTestEnd prefers upload over download. When neither step ran,
            // it is the empty stats object.
            val stats = upload?.getThroughputSummary() ?: download?.getThroughputSummary() ?: TrafficStats2.EmptyTrafficStats
            callback.onTestEnd(stats)
            val result = Result(download, upload, latencyHttp, pingIcmp)
            callback.onTestResult(result)
        } catch (e: Throwable) {
            Logger.tag("SpeedTest").error(e, "Speed test failed at $stage")
            // The StageError carries a fixed failure rate of 1.0, the current time and zero
            // duration.
            if (!aborted) callback.onError(stage, StageError(1.0, System.currentTimeMillis(), 0L), e)
        }
    }

    private fun runPingIcmp(callback: SpeedTestListener): ConnectionTestResult? {
        val params = config.pingParams
        callback.onPingStart(SpeedTestType.PingIcmp, params)
        val latencies = mutableListOf<Double>()
        val result = try {
            // Each record adds one latency, and the running average and jitter are recomputed over
            // all records so far. For example, latencies 20, 30 and 25 give an average of 25 and a
            // jitter of (10 + 5) / 2 = 7.5.
            PingExecutor().sample(IpVersion.IpV4, testPoint.getIp(), params.getCacheHeaders(), params.getTestSequence(), params.isPingHttpEnabled(),
                object : RecordListener {
                    override fun onRecord(record: ConnectionTestResult.PingResponse) {
                        latencies.add(record.time)
                        callback.onPingUpdate(record.time, latencies.average(), latencies.size, params.testSequence, jitterOf(latencies))
                    }
                })
        } catch (e: Exception) {
            // A failed ICMP ping is logged and yields null, so the test goes on with its later
            // steps.
            Logger.tag("SpeedTest").error(e, "ICMP ping failed")
            null
        }
        val stats = result?.let { r ->
            val latency = r.stats?.latencyInfo
            val jitter = r.stats?.jitter
            // A summary is sent only when the result has both latency and jitter stats. Otherwise
            // onPingResult receives null, while the raw result is still returned.
            if (latency != null && jitter != null) RemotePingRepository.PingSummary(latency, jitter, r) else null
        }
        callback.onPingResult(SpeedTestType.PingIcmp, stats)
        return result
    }

    private fun runPingHttp(callback: SpeedTestListener): JsonEntity? {
        val params = config.pingParams
        callback.onPingStart(SpeedTestType.PingHttp, params)
        val done = CountDownLatch(1)
        var entity: JsonEntity? = null
        val httpPinger = Pinger(sdkVersion, testPoint.getBaseUrl(), testPoint.getPath(), params)
        // Stored so that cancel or abort can stop this pinger through stopTasks.
        pinger = httpPinger
        httpPinger.ping(object : Pinger.Callback {
            override fun onStart() = Unit
            override fun onSample(latency: Long, average: Double, jitter: Double, count: Int, total: Int, progress: Double) {
                // A NaN jitter is reported as 0.0.
                callback.onPingUpdate(latency.toDouble(), average, count, total, if (jitter.isNaN()) 0.0 else jitter)
            }

            override fun onBatch(code: ConnectionCode, samples: List<JsonEntity.ErrorInfo>) {
                // count is params.testSequence, while success in HttpLatency is the number of
                // samples received.
                entity = HttpLatency(code, params.testSequence, samples)
                done.countDown()
            }
        })
        // Blocks the test thread until the pinger delivers its batch through onBatch.
        done.await()
        callback.onPingResult(SpeedTestType.PingHttp, entity)
        return entity
    }

    private fun runDownload(callback: SpeedTestListener): DownloadSpeedTestStreamResult {
        val settings = config.getDownloadProfile(profileName)
        // Chunk size in bytes; for example, a chunkSize of 512 with a unit multiplier of 1024
        // gives 524288 bytes per chunk.
        val chunkBytes = settings.chunkSize() * settings.chunkUnit().multiplier
        val streams = Collections.synchronizedList(mutableListOf<DownloadStreamStats>())
        // Bytes of finished chunks, one slot per stream. It is guarded by its own monitor because
        // stream callbacks and the sampler touch it from different threads.
        val completed = LongArray(settings.parallelStreams())
        val errors = mutableListOf<Throwable>()
        // The cells read before and after the stage go into StreamInfo as its start and end cells.
        val before = telephonyRepository.getCells()
        callback.onDownloadStart()
        val downloaders = (0 until settings.parallelStreams()).map { index ->
            SpeedTestDownloader({ Connection(sdkVersion, testPoint.getBaseUrl()) }, { connection ->
                SpeedTestDownloader2(index, connection, testPoint.getDownloadPath(), chunkBytes, settings.maxChunks()) { _, _, data ->
                    streams.add(data)
                    // Each completed chunk adds its byte count to its own stream's total.
                    synchronized(completed) { completed[index] += data.bytes }
                }
            })
        }
        val stats = Sampler(settings) { p, s -> callback.onDownloadUpdate(p, s) }.measure(downloaders.size, { errors.size }, {
            synchronized(completed) {
                // The total is the finished chunks plus getDelay, which is added only while it is
                // below chunkBytes. For example, with completed 4096 and chunkBytes 2048, a
                // getDelay of 1000 gives 5096, while a getDelay of 2048 adds nothing.
                downloaders.indices.sumOf { i -> downloaders[i].getDelay().let { d -> completed[i] + if (d >= chunkBytes) 0L else d } }
            }
        }) { index ->
            val downloader = downloaders[index]
            tasks.add(downloader)
            // Stream failures are only collected here; failIfAllFailed decides afterwards whether
            // they are fatal.
            downloader.start { e -> synchronized(errors) { errors.add(e) } }
        }
        failIfAllFailed(errors, downloaders.size, stats)
        callback.onStatsUpdate(stats)
        // streams.toList() copies the stream results gathered so far, so later callbacks no longer
        // change the result.
        return DownloadResult(StreamInfo(settings, chunkBytes, stats, before, telephonyRepository.getCells(), SpeedTestType.Download), streams.toList())
    }

    private fun runUpload(callback: SpeedTestListener): UploadSpeedTestStreamResult? {
        val settings = config.getPingProfile(profileName)
        // Asks for as many links as there are parallel streams. An empty answer skips the upload
        // stage with onUploadError and a null result.
        val links = endpointResolver.resolve(testPoint.getProvider(), testPoint.getRegion(), settings.parallelStreams())
        if (links.getLinks().isEmpty()) {
            callback.onUploadError()
            return null
        }
        callback.onUploadReady()
        val fileBytes = settings.chunkSize() * settings.chunkUnit().multiplier
        // The payload buffer holds serverParams bytes but never fewer than 1024; for example, 0
        // gives 1024 and 4096 gives 4096.
        val garbage = ByteArray(max(1024, settings.connectionSettings().serverParams))
        val streams = Collections.synchronizedList(mutableListOf<UploadStreamStats>())
        val errors = mutableListOf<Throwable>()
        val before = telephonyRepository.getCells()
        // Connections go to the resolver's host, or to the first link when the host is empty.
        val server = links.getHost().ifEmpty { links.getLinks().first() }
        callback.onUploadStart()
        val uploaders = mutableListOf<UploadTestThread>()
        val stats = Sampler(settings) { p, s -> callback.onUploadUpdate(p, s) }.measure(settings.parallelStreams(), { errors.size }, {
            // Upload bytes are the sum of getDelay over the uploaders started so far.
            synchronized(uploaders) { uploaders.sumOf { it.getDelay() } }
        }) { index ->
            val uploader = UploadTestThread(index, index, Connection(sdkVersion, server), garbage, fileBytes, settings.maxChunks(),
                { links.getLinks()[it % links.getLinks().size] }) { _, _, data -> streams.add(data) }
            // Each uploader is kept both for byte counting and in tasks, so stopTasks can cancel
            // it. The link picker built above takes links round robin: with 3 links, argument 4
            // gives link 1.
            synchronized(uploaders) { uploaders.add(uploader) }
            tasks.add(uploader)
            uploader.start(object : CompletionCallback {
                override fun onError(throwable: Throwable) {
                    synchronized(errors) { errors.add(throwable) }
                }
            })
        }
        failIfAllFailed(errors, settings.parallelStreams(), stats)
        return UploadResult(StreamInfo(settings, fileBytes, stats, before, telephonyRepository.getCells(), SpeedTestType.Upload), streams.toList())
    }

    /**
     * A stage in which every stream failed before a byte was moved is fatal for the test. A stream
     * that stops after reading all its chunks also ends through its error callback, so errors
     * alone are not a failure.
     */
    private fun failIfAllFailed(errors: List<Throwable>, streams: Int, stats: TrafficStats2) {
        synchronized(errors) {
            // For example, 4 streams with 4 errors and 0 total bytes throw the first error. With 4
            // errors but some bytes moved, or after a cancel, the stage result stands.
            if (!cancelled && streams > 0 && errors.size >= streams && stats.totalBytes == 0L) throw errors.first()
        }
    }

    /**
     * Starts the streams streamDelay apart and samples the bytes moved every samplingMillis, until
     * maxTimeSeconds pass, every stream has ended or the test is cancelled; then stops the streams.
     */
    private inner class Sampler(
        private val settings: StreamSettings,
        private val update: (Double, Double) -> Unit
    ) {
        fun measure(streams: Int, ended: () -> Int, bytes: () -> Long, startStream: (Int) -> Unit): TrafficStats2 {
            val startMillis = System.currentTimeMillis()
            // A maxTimeSeconds of 10 gives a 10000 ms cap; progress is elapsed time over the cap,
            // clamped to 1.0.
            val maxMillis = settings.maxTimeSeconds() * 1000L
            val samples = mutableListOf<Long>()
            var last = 0L
            var started = 0
            var nextStart = startMillis
            try {
                while (!cancelled) {
                    val now = System.currentTimeMillis()
                    // Starts every stream whose turn has come, and each start pushes the next
                    // start streamDelay later. With a streamDelay of 0, all streams start in the
                    // first pass.
                    while (started < streams && now >= nextStart) {
                        startStream(started++)
                        nextStart = now + settings.streamDelay()
                    }
                    // Sleeps at least 1 ms even when samplingMillis is 0 or negative.
                    Thread.sleep(max(1L, settings.samplingMillis()))
                    val total = bytes()
                    // Each sample is the increase since the previous total; totals of 1000 and
                    // then 2500 add samples of 1000 and 1500.
                    samples.add(total - last)
                    last = total
                    val elapsed = System.currentTimeMillis() - startMillis
                    val current = Stats(samples, settings.samplingMillis(), startMillis, total)
                    update(min(1.0, elapsed.toDouble() / maxMillis), current.averageRate)
                    // Also ends once every stream has been started and ended() counts at least
                    // that many errors.
                    if (elapsed >= maxMillis || (started >= streams && ended() >= streams)) break
                }
            } finally {
                // Runs on a normal end, a cancel or an exception, so no stream outlives its stage.
                stopTasks()
                tasks.clear()
            }
            // totalBytes is last, the final sampled byte count.
            return Stats(samples, settings.samplingMillis(), startMillis, last)
        }
    }

    /**
     * Byte counts per sampling interval; rates are in kbps (bits per millisecond).
     */
    private class Stats(samples: List<Long>, private val samplingMillis: Long, startMillis: Long, override val totalBytes: Long) : TrafficStats2 {
        private val bytes = samples.toList()
        /**
         * For example, 12500 bytes in a 100 ms interval give 12500 * 8 / 100 = 1000.0; a
         * non-positive samplingMillis is treated as 1.
         */
        private val rates = bytes.map { it * 8.0 / max(1L, samplingMillis) }
        override val averageRate: Double = if (rates.isEmpty()) 0.0 else rates.average()
        override val minRate: Double = rates.minOrNull() ?: 0.0
        /**
         * The index of the first interval with the lowest rate; with no samples, indexOf gives -1
         * and max turns it into 0.
         */
        override val minSnapshotCount: Int = max(0, rates.indexOf(minRate))
        override val maxRate: Double = rates.maxOrNull() ?: 0.0
        override val standardRate: Double = deviation(rates)
        override val maxSnapshotCount: Int = max(0, rates.indexOf(maxRate))
        override val startDate: WeplanDate = WeplanDate(startMillis)
        /**
         * The end time assumes each sample spans exactly samplingMillis, not the measured elapsed
         * time.
         */
        override val endDate: WeplanDate = WeplanDate(startMillis + bytes.size * samplingMillis)
        override val sampleCount: Int = bytes.size
        override val firstSnapshotTime: Long = startMillis
        override val lastSnapshotTime: Long = startMillis + bytes.size * samplingMillis
        override val sumBytes: Long = bytes.sum()
        override val averageBytes: Double = if (bytes.isEmpty()) 0.0 else bytes.average()
        override val minBytes: Long = bytes.minOrNull() ?: 0L
        override val maxBytes: Long = bytes.maxOrNull() ?: 0L
        override val standardDeviationBytes: Double = deviation(bytes.map { it.toDouble() })
        /**
         * For example, 10, 40, 20 and 30 sort to 10, 20, 30 and 40, giving (20 + 30) / 2 = 25.0;
         * an odd count takes the middle value.
         */
        override val medianBytes: Double = bytes.sorted().let { s ->
            if (s.isEmpty()) 0.0 else if (s.size % 2 == 1) s[s.size / 2].toDouble() else (s[s.size / 2 - 1] + s[s.size / 2]) / 2.0
        }
        override val snapshotCount: Int = bytes.size
    }

    private class StageError(
        private val failureRate: Double,
        private val timestamp: Long,
        private val durationMillis: Long
    ) : RequestError {
        override fun getFailureRate(): Double = failureRate
        override fun getTimestamp(): Long = timestamp
        override fun getDurationMillis(): Long = durationMillis
    }

    /**
     * What a download or upload stage measured, in the ScanSnapshot shape: the cells at its start
     * and end, its stats, its profile and sizes.
     */
    private inner class StreamInfo(
        private val settings: StreamSettings,
        private val chunkBytes: Int,
        private val stats: TrafficStats2,
        private val cellsBefore: List<Cell>,
        private val cellsAfter: List<Cell>,
        private val type: SpeedTestType
    ) : ScanSnapshot {
        /**
         * getCells and getCell describe the cells at the stage start, and the neighbour accessors
         * the cells at its end.
         */
        override fun getCells(): List<Cell> = cellsBefore
        override fun getWifiList(): List<Any> = emptyList()
        override fun getTimestamp(): Long = stats.startDate.millis
        override fun getError(): RequestError? = null
        override fun getLevel(): Int = settings.parallelStreams()
        override fun getCell(): Cell? = cellsBefore.firstOrNull()
        override fun getSize(): Int = chunkBytes
        override fun getDurationMillis(): Long = stats.endDate.millis - stats.startDate.millis
        /**
         * Only the matching direction gets the measured stats; the other direction reports the
         * empty stats object.
         */
        override fun getDownloadStats(): TrafficStats2 = if (type == SpeedTestType.Download) stats else TrafficStats2.EmptyTrafficStats
        override fun getUploadStats(): TrafficStats2 = if (type == SpeedTestType.Upload) stats else TrafficStats2.EmptyTrafficStats
        override fun getCreationTime(): Long = stats.startDate.millis
        override fun getTrafficStats(): TrafficStats2 = stats
        override fun getNeighbourCell(): Cell? = cellsAfter.firstOrNull()
        override fun getNetworkName(): String = testPoint.getProvider()
        override fun getProfileName(): String = settings.profileName
        override fun getLastUpdate(): Long = stats.endDate.millis
        override fun getNeighbourCells(): List<Cell> = cellsAfter
    }

    /**
     * Every ScanSnapshot member is delegated to info; only the stream list and the summary, which
     * is info's trafficStats, are added.
     */
    private class DownloadResult(private val info: ScanSnapshot, private val streams: List<DownloadStreamStats>) :
        DownloadSpeedTestStreamResult, ScanSnapshot by info {
        override fun getStreams(): List<DownloadStreamStats> = streams
        override fun getThroughputSummary(): TrafficStats2 = info.trafficStats
    }

    private class UploadResult(private val info: ScanSnapshot, private val streams: List<UploadStreamStats>) :
        UploadSpeedTestStreamResult, ScanSnapshot by info {
        override fun getStreams(): List<UploadStreamStats> = streams
        override fun getThroughputSummary(): TrafficStats2 = info.trafficStats
    }

    private class HttpLatency(
        override val exitValue: ConnectionCode,
        override val count: Int,
        override val probes: List<JsonEntity.ErrorInfo>
    ) : JsonEntity {
        private val times = probes.map { it.timeMillis.toDouble() }
        /**
         * Jitter uses the absolute differences between consecutive probe times; 20, 30 and 25 give
         * differences of 10 and 5, so the average is 7.5, the maximum 10 and the minimum 5.
         */
        private val diffs = times.zipWithNext { a, b -> abs(a - b) }
        override val success: Int = probes.size
        override val latency = object : ConnectionTestResult.TestStats.LatencyInfo {
            override val avg: Double = if (times.isEmpty()) 0.0 else times.average()
            override val max: Double = times.maxOrNull() ?: 0.0
            override val min: Double = times.minOrNull() ?: 0.0
            override val mDev: Double = deviation(times)
        }
        override val jitter = object : ConnectionTestResult.TestStats.JitterInfo {
            override val avg: Double = if (diffs.isEmpty()) 0.0 else diffs.average()
            override val max: Double = diffs.maxOrNull() ?: 0.0
            override val min: Double = diffs.minOrNull() ?: 0.0
        }
    }

    private class Result(
        override val downloadResult: DownloadSpeedTestStreamResult?,
        override val uploadResult: UploadSpeedTestStreamResult?,
        override val latencyHttpInfo: JsonEntity?,
        override val pingIcmpInfo: ConnectionTestResult?
    ) : SpeedTestResult

    private companion object {
        fun deviation(values: List<Double>): Double {
            // The sample standard deviation, dividing by n - 1. For example, 2, 4 and 6 have mean
            // 4, squared deviations 4 + 0 + 4 = 8, and 8 / 2 = 4, giving 2.0.
            if (values.size < 2) return 0.0
            val mean = values.average()
            return sqrt(values.sumOf { (it - mean) * (it - mean) } / (values.size - 1))
        }

        /**
         * The average absolute change between neighbouring values; an empty list or a single value
         * gives 0.0.
         */
        fun jitterOf(values: List<Double>): Double =
            values.zipWithNext { a, b -> abs(a - b) }.let { if (it.isEmpty()) 0.0 else it.average() }
    }
}
