/*
 * Measures HTTP latency by running a batch of requests on a background thread, reporting each
 * answered request and the final outcome to a Callback. Each ping call starts one PingWorker. The
 * worker opens a Connection per attempt, reads the path through StreamReaderThread and collects
 * results via PingResultListener, which updates the shared code and counter. stop sets a volatile
 * flag checked before each request, so a running batch returns early without calling onBatch, and
 * later ping calls start nothing.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger
import kotlin.math.abs
import kotlin.math.max

internal class Pinger(private val userAgent: String, private val server: String, private val path: String, private val settings: SamplingConfig) {

    class PingSample(
        override val timeMillis: Long,
        override val delayMillis: Long,
        override val errorCode: Int,
        override val message: String) : JsonEntity.ErrorInfo

    /**
     * Hears a batch: its start, each answered request (its latency, the running average and
     * jitter, how many answered out of the planned count, progress from 0 to 1), then the batch
     * code with every sample.
     */
    interface Callback {
        fun onStart()
        fun onSample(latency: Long, average: Double, jitter: Double, count: Int, total: Int, progress: Double)
        fun onBatch(code: ConnectionCode, samples: List<JsonEntity.ErrorInfo>)
    }

    @Volatile
    private var stopped: Boolean = false


    private fun isHttpSuccess(statusCode: Int): Boolean {
        return statusCode in 200..299
    }

    fun ping(callback: Callback) {

        Logger.info("Ping HTTP -> Server: $server, Path: $path")

        startPingThread(callback)
    }

    /**
     * Averages the absolute differences of consecutive values. For [10, 14, 11] the gaps are 4 and
     * 3, giving 3.5. With fewer than two values there are no gaps, and average returns NaN.
     */
    private fun calculateJitter(sourcePingList: List<Long>): Double {

        val list: MutableList<Long> = mutableListOf()
        for (pos in 0 until (sourcePingList.size - 1)) {
            list.add(abs(sourcePingList[pos] - sourcePingList[pos + 1]))
        }

        return list.average()
    }

    private fun startPingThread(callback: Callback) {
        if (!stopped) {
            PingWorker(callback).start()
        }
    }

    private inner class PingWorker(private val listener: Callback) : Thread() {

        private val samples: MutableList<JsonEntity.ErrorInfo> = mutableListOf()
        private var count = 0
        private var code: ConnectionCode = ConnectionCode.ZeroCode

        override fun run() {

            listener.onStart()

            // At least one attempt runs even when testSequence is zero or negative.
            for (attempt in 0 until max(1, settings.testSequence)) {

                try {

                    val connection = Connection(userAgent, server)

                    try {
                        if (stopped) {
                            connection.close()
                            return
                        }
                        StreamReaderThread(connection, path, settings.cacheHeaders).startReading(PingResultListener())
                    } catch (e: Throwable) {
                        Logger.error(e, "Pinger hard fail")
                    } finally {
                        // The pause after each attempt lasts settings.isPingHttpEnabled seconds
                        // and happens whether the request succeeded or threw.
                        sleep((settings.isPingHttpEnabled * 1000).toLong())
                        connection.close()
                    }
                } catch (net: Throwable) {
                    code = ConnectionCode.TwoCode
                    Logger.error(net, "Connection hard fail")
                    count++
                    break
                }
            }

            listener.onBatch(code, samples)
        }

        private inner class PingResultListener : StatusListener {
            override fun onUpdate(statusCode: Int, message: String, totalTimeNanos: Long, timeMillis: Long, readTimeNanos: Long) {
                // A non-2xx answer sets code 1. A later success does not reset it, but a later
                // error or connection failure overwrites it.
                if (!isHttpSuccess(statusCode)) {
                    code = ConnectionCode.ValueCode(1)
                }
                count++

                samples.add(PingSample(timeMillis, readTimeNanos, statusCode, message))
                // Average and jitter use each sample's timeMillis, while onSample reports
                // totalTimeNanos as latency and the stored delay is readTimeNanos.
                val delays: List<Long> = samples.map { it.timeMillis }
                val size = delays.size
                val average = delays.average()
                val jitter = calculateJitter(delays)
                // Progress counts errors too, because onError increments count without adding a
                // sample. With testSequence 4, one success and one error give progress 0.5 while
                // size is 1.
                val progress: Double = count / max(1, settings.testSequence).toDouble()

                listener.onSample(
                    totalTimeNanos,
                    average,
                    jitter,
                    size,
                    settings.testSequence,
                    progress
                )
            }

            /**
             * An error adds no sample and triggers no onSample call.
             */
            override fun onError() {
                code = ConnectionCode.NullCode
                count++
            }

        }
    }

    fun stop() {
        stopped = true
    }
}
