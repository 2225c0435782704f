/*
 * Measures one YouTube playback driven through a YoutubeLoader. It adds up time per video quality
 * and per player state, counts buffering reports, and samples the app's received and sent byte
 * deltas on a fixed-rate timer. load() resets the counters and hands playerListener to the loader.
 * onReady starts traffic sampling, and Ended builds a YoutubeResult and stops sampling, as
 * cancel() also does. Player events fan out to registered StreamingListeners through
 * playCallbackRelay, and the lock on rxByteSamples guards lastSnapshot and both sample lists,
 * since the timer thread writes them while player callbacks reset them.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.TrafficStats
import android.os.Process
import android.webkit.WebView
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.util.TimerTask
import org.nield.kotlinstatistics.percentile
import org.nield.kotlinstatistics.median
import org.nield.kotlinstatistics.standardDeviation
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Tracks a YouTube playback: time per quality and player state, buffering count and
 * the app's traffic sampled at the interval given by the params.
 */
internal class YoutubePlayerMonitor(
    private val context: Context,
    private val dataSource: YoutubeLoader
) : YoutubeWebController, SizeListener {

    /**
     * Uses a YoutubeWebPlayer built from the same context as the data source.
     */
    constructor(context: Context): this(
        context,
        YoutubeWebPlayer(context)
    )

    /**
     * Set by load() and cleared on Ended or cancel(); while it is true, another load() is refused.
     */
    private var active = false

    private var videoId = ""
    /**
     * params.volume serves as the traffic sampling period in milliseconds and is reported as the
     * stats interval.
     */
    private var params: YoutubeParams = YoutubeParams.Default

    private var quality: VideoQuality = VideoQuality.Unknown
    /**
     * Start of the current quality stretch. Each quality change credits the elapsed time to the
     * previous quality: load at t=0, change at t=3000 gives qualityMillis[Unknown] = 3000.
     */
    private var qualityChangeDate: WeplanDate = WeplanDateUtils.now()
    private val qualityMillis = mutableMapOf<VideoQuality, Long>()

    /**
     * Start of the current player state, used to time buffering and playing stretches.
     */
    private var stateChangeDate = WeplanDateUtils.now()
    private var playerState: PlayerState = PlayerState.Unknown
    private var bufferingCounter = 0
    /**
     * Filled the first time the player leaves Playing, with the buffering milliseconds summed so
     * far; buildResult reports it as loadingMillis. Example: 1200 ms buffering, then play, then
     * pause gives 1200.
     */
    private var sessionBytes: Long = 0L

    /**
     * Both maps are keyed by the quality in force when the stretch ended, not when it began.
     */
    private val bufferingMillis = mutableMapOf<VideoQuality, Long>()
    private val playingMillis = mutableMapOf<VideoQuality, Long>()

    /**
     * Each entry is the byte delta of one sampling period.
     */
    private val rxByteSamples = mutableListOf<Long>()
    private val txByteSamples = mutableListOf<Long>()

    private val eventCallbacks: MutableList<YoutubeListener> = mutableListOf()
    private val videoPlayCallbacks: MutableList<StreamingListener> = mutableListOf()

    /**
     * Null means stopped; the start methods check for null so a repeated start creates no second
     * executor.
     */
    private var playTimerExecutor: ScheduledExecutorService? = null
    private var throughputExecutor: ScheduledExecutorService? = null

    /**
     * Created once and reused by every executor started later.
     */
    private val playTimerTask = PlayTimerTask()
    private val throughputTask = ThroughputTimerTask()

    /**
     * Baseline for the next traffic delta. It is reset on ready and on every state change, so a
     * sample covers only traffic since the later of the last sample or that reset.
     */
    private var lastSnapshot = captureSnapshot()

    /**
     * Runs every second while the play timer is active and keeps calling start() on the data
     * source.
     */
    internal inner class PlayTimerTask : TimerTask() {
        override fun run() {
            dataSource.start()
        }
    }

    internal inner class ThroughputTimerTask : TimerTask() {
        override fun run() {
            // Delta example: baseline rx 10000, now 25000 gives a sample of 15000, and the period
            // length is the difference of the two snapshot dates. The lock keeps a baseline reset
            // from landing between the read and the update.
            val throughputInfo = synchronized(rxByteSamples) {
                val currentSnapshot = captureSnapshot()

                val rxBytesInPeriod = currentSnapshot.rxBytes - lastSnapshot.rxBytes
                val txBytesInPeriod = currentSnapshot.txBytes - lastSnapshot.txBytes

                rxByteSamples.add(rxBytesInPeriod)
                txByteSamples.add(txBytesInPeriod)

                val info = StreamingListener.Throughput(
                    currentSnapshot.date.millis - lastSnapshot.date.millis,
                    rxBytesInPeriod,
                    txBytesInPeriod
                )
                lastSnapshot = currentSnapshot
                info
            }

            // Listeners are notified outside the lock, on the executor's thread.
            playCallbackRelay.onThroughputChange(throughputInfo)
        }
    }

    internal class TrafficSnapshot(
        val date: WeplanDate,
        val rxBytes: Long,
        val txBytes: Long
    )

    /**
     * Passed to the data source in load(), so it receives that session's ready, quality and state
     * events.
     */
    private val playerListener: SdkStateListener = object : SdkStateListener {

        override fun onReady() {
            Logger.info("Youtube Ready")
            // Resetting both dates here leaves the time between load and ready out of all quality
            // and state durations.
            val readyNow = WeplanDateUtils.now()
            qualityChangeDate = readyNow
            stateChangeDate = readyNow
            callback.onReady()
            eventCallbacks.forEach { it.onReady() }

            // A fresh baseline makes the first sample count only traffic after ready.
            synchronized(rxByteSamples) { lastSnapshot = captureSnapshot() }
            startThroughputTimer()
        }

        override fun onConfigChanged(quality: VideoQuality) {
            Logger.info("Youtube quality: $quality")

            val qualityChangeNow = WeplanDateUtils.now()
            val previousQuality = this@YoutubePlayerMonitor.quality

            val millis = qualityChangeNow.millis - qualityChangeDate.millis

            qualityMillis[previousQuality] = (qualityMillis[previousQuality] ?: 0) + millis
            qualityChangeDate = qualityChangeNow
            this@YoutubePlayerMonitor.quality = quality

            playCallbackRelay.onQualityChange(quality)
        }

        override fun onSettingsChanged(state: PlayerState) {
            Logger.info("Youtube State: $state -> latestDateChangeMillis: ${stateChangeDate.millis}")
            // The baseline is reset on each state change, so the next sample spans a shorter
            // period than the timer interval.
            synchronized(rxByteSamples) { lastSnapshot = captureSnapshot() }

            val stateChangeNow = WeplanDateUtils.now()
            val elapsed = stateChangeNow.millis - stateChangeDate.millis
            stateChangeDate = stateChangeNow

            // Time is credited only when leaving Buffering, so a session ending mid-buffer records
            // nothing for that last stretch.
            if (playerState == PlayerState.Buffering && state != PlayerState.Buffering) {
                bufferingMillis[quality] = (bufferingMillis[quality] ?: 0) + elapsed
            }

            if (playerState == PlayerState.Playing && state != PlayerState.Playing) {
                // playingMillis is empty only until the first Playing stretch is credited, so this
                // runs once per session.
                if (playingMillis.isEmpty()) {
                    sessionBytes = bufferingMillis.map { bufferingMillisEntry ->
                        bufferingMillisEntry.value
                    }.sum()
                }

                playingMillis[quality] = (playingMillis[quality] ?: 0) + elapsed
            }

            // A pause is answered with play(), but Paused is still recorded as the current state.
            if (state == PlayerState.Paused) {
                Logger.info("Pause detected, resuming play")
                dataSource.play()
            }

            // Updated only after the duration bookkeeping above, which needs the previous state.
            playerState = state

            when (state) {
                PlayerState.Buffering -> {
                    // Counts every Buffering report, including one that repeats while already
                    // buffering.
                    bufferingCounter++
                }
                PlayerState.Ended -> {
                    // The result is built before clearing and stopping, so it holds all samples
                    // taken so far.
                    val result = buildResult()
                    dataSource.clear()
                    stopThroughputTimer()
                    callback.onEnd(result)
                    eventCallbacks.forEach { it.onEnd(result) }
                    active = false
                }
                else -> {
                    // Nothing needed
                }
            }

            playCallbackRelay.onPlayerStateChange(state)
        }
    }

    /**
     * Registered with the data source when the first StreamingListener is added. The throughput
     * task and playerListener also call it, so all listeners receive quality, state, throughput
     * and progress events.
     */
    private val playCallbackRelay: StreamingListener = object : StreamingListener {

        override fun onQualityChange(quality: VideoQuality) {
            videoPlayCallbacks.forEach { it.onQualityChange(quality) }
        }

        override fun onPlayerStateChange(playerState: PlayerState) {
            videoPlayCallbacks.forEach { it.onPlayerStateChange(playerState) }
        }

        override fun onThroughputChange(throughput: StreamingListener.Throughput) {
            videoPlayCallbacks.forEach { it.onThroughputChange(throughput) }
        }

        override fun onProgressChange(second: Int, progress: Float) {
            Logger.info("On Youtube Video Play. Second: $second, progress: $progress")
            videoPlayCallbacks.forEach { it.onProgressChange(second, progress) }
        }
    }

    /**
     * Stays a no-op listener until load() supplies one.
     */
    private var callback: YoutubeListener = YoutubeListener.NoOpYoutubeListener

    /**
     * shutdown() lets a running task finish but schedules no further runs.
     */
    private fun stopPlayTimer() {
        val executor = playTimerExecutor
        if (executor != null) {
            Logger.info("Stop Youtube Play Timer")
            executor.shutdown()
        }
        playTimerExecutor = null
    }

    private fun stopThroughputTimer() {
        val executor = throughputExecutor
        if (executor != null) {
            Logger.info("Stop Youtube Throughput Timer")
            executor.shutdown()
        }
        throughputExecutor = null
    }

    /**
     * Per-UID counters cover all traffic of this app, not only the player.
     */
    private fun captureSnapshot(): TrafficSnapshot {
        return TrafficSnapshot(
            WeplanDateUtils.now(),
            TrafficStats.getUidRxBytes(Process.myUid()),
            TrafficStats.getUidTxBytes(Process.myUid()))
    }

    /**
     * Receive-side stats are reported as startConnection and send-side stats as endConnection. The
     * sample lists are copied under the lock so the timer can keep adding while the stats are
     * computed.
     */
    private fun buildResult(): YoutubeResult {

        val rxBytesInSession = sessionBytes
        val bufferingCounter = this.bufferingCounter
        val bufferingByQuality = bufferingMillis.map {
            QualityValue(quality = it.key, value = it.value)
        }

        val playingByQuality = playingMillis.map {
            QualityValue(quality = it.key, value = it.value)
        }

        val timerSamples = params.volume
        val rxSnapshots = mutableListOf<Long>()
        val txSnapshots = mutableListOf<Long>()
        synchronized(rxByteSamples) {
            rxSnapshots.addAll(rxByteSamples)
            txSnapshots.addAll(txByteSamples)
        }

        val rxStats = ThroughputStats(timerSamples, rxSnapshots)
        val txStats = ThroughputStats(timerSamples, txSnapshots)

        return object : YoutubeResult {
            override val loadingMillis = rxBytesInSession

            override val startConnection = rxStats

            override val endConnection = txStats

            override val bufferingSamples = bufferingByQuality

            override val playingSamples = playingByQuality

            override val bufferingCounter: Int = bufferingCounter
        }
    }

    private fun startPlayTimer() {
        if (playTimerExecutor == null) {
            Logger.info("Start Youtube Play Timer")
            playTimerExecutor = Executors.newSingleThreadScheduledExecutor().apply {
                scheduleAtFixedRate(playTimerTask, 0L, 1L, TimeUnit.SECONDS)
            }
        }
    }

    private fun startThroughputTimer() {
        if (throughputExecutor == null) {
            Logger.info("Start Youtube Throughput Timer")
            throughputExecutor = Executors.newSingleThreadScheduledExecutor().apply {
                scheduleAtFixedRate(
                    throughputTask,
                    params.volume.toLong(),
                    params.volume.toLong(),
                    TimeUnit.MILLISECONDS
                )
            }
        }
    }

    /**
     * All values are computed once, at construction; for an empty list, sum, max and min are 0.
     */
    private class ThroughputStats(private val timerInterval: Int,
                                  private val byteList: List<Long>) : ByteStats {

        // Statistics are computed once, when the stats are built
        override val sumBytes: Long = byteList.sum()
        override val maxBytes: Long = byteList.maxOrNull() ?: 0
        override val minBytes: Long = byteList.minOrNull() ?: 0
        override val standardDeviationBytes: Double = byteList.standardDeviation()
        override val medianBytes: Double = byteList.median()
        override val averageBytes: Double = byteList.average()
        override val snapshotCount: Int = byteList.size
        override val p5: Double = byteList.percentile(5.0)
        override val p25: Double = byteList.percentile(25.0)
        override val p75: Double = byteList.percentile(75.0)
        override val p95: Double = byteList.percentile(95.0)

        override val intervalMillis: Int = timerInterval

        override val snapshots: List<Long> = byteList
    }

    override fun removeListener(callback: YoutubeListener) {
        if (eventCallbacks.contains(callback)) {
            eventCallbacks.remove(callback)
        }
    }

    /**
     * Removing the last listener detaches the relay and stops the play timer, which setListener
     * will restart.
     */
    override fun removeListenerInternal(callback: StreamingListener) {
        if (videoPlayCallbacks.contains(callback)) {
            videoPlayCallbacks.remove(callback)
            // Removing the last listener detaches the data source's listener and stops the play timer.
            if (videoPlayCallbacks.isEmpty()) {
                dataSource.removeListener()
                stopPlayTimer()
            }
        }
    }

    override fun addListener(callback: YoutubeListener) {
        if (eventCallbacks.contains(callback).not()) {
            eventCallbacks.add(callback)
        }
    }

    /**
     * A listener that is already registered is ignored entirely. Every new one triggers
     * dataSource.start(), and only the first also registers the relay and starts the play timer.
     */
    override fun setListener(callback: StreamingListener) {
        if (videoPlayCallbacks.contains(callback).not()) {
            videoPlayCallbacks.add(callback)
            if (videoPlayCallbacks.size == 1) {
                Logger.info("Adding VideoPlayCallbackList")
                dataSource.setListener(playCallbackRelay)
                startPlayTimer()
            }

            dataSource.start()
        }
    }

    /**
     * quality and playerState are not reset here, so they keep the previous session's values until
     * the player reports new ones.
     */
    override fun load(idVideo: String, params: YoutubeParams, callback: YoutubeListener, view: WebView?) {
        if (active.not()) {
            active = true
            videoId = idVideo
            this.params = params
            this.callback = callback

            qualityMillis.clear()
            bufferingCounter = 0
            sessionBytes = 0L
            bufferingMillis.clear()
            playingMillis.clear()

            val youtubeLoadNow = WeplanDateUtils.now()
            qualityChangeDate = youtubeLoadNow
            stateChangeDate = youtubeLoadNow

            synchronized(rxByteSamples) {
                rxByteSamples.clear()
                txByteSamples.clear()
            }

            this.callback.onStart()
            eventCallbacks.forEach { it.onStart() }
            dataSource.load(
                idVideo,
                params,
                view,
                this.playerListener
            )
        } else {
            // The new caller's callback receives onSdkError, and the running session continues
            // unchanged.
            callback.onSdkError()
        }

    }

    override fun onSizeChanged(width: Int, height: Int) {
        dataSource.onSizeChanged(width, height)
    }

    /**
     * Stops traffic sampling and reports an error to all listeners. The play timer keeps running
     * until its last StreamingListener is removed.
     */
    override fun cancel() {
        dataSource.clear()
        stopThroughputTimer()
        this.callback.onSdkError()
        eventCallbacks.forEach { it.onSdkError() }
        active = false
    }

    /**
     * True from load() until Ended or cancel().
     */
    override fun isRunning(): Boolean {
        return active
    }

}
