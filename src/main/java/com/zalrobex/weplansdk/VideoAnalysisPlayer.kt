/*
 * Plays a media URI on an ExoPlayer with volume set to 0 and reports how it loaded and played to
 * the registered listeners. setPlaying opens a VideoSessionTracker and starts playback, and the
 * analytics listener installed on the player feeds each size, load, dropped-frame and state event
 * into that session. When playback ends, goes idle or fails to load, or when prepared media
 * finishes loading, the session is closed. It is then turned into a VideoStats report for each
 * listener and cleared. The player is built lazily on first use, and only one session is held at a
 * time, in currentSession.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.io.IOException

class VideoAnalysisPlayer(context: Context): PlayerController {

    // Copied on write: a listener may remove itself while it is being notified.
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<MediaAnalysisListener>()

    private val nullListener: MediaAnalysisListener = MediaAnalysisListener.EmptyMediaAnalysisListener

    /**
     * Built on the first obtainPlayer call, including one from isPlaying. The listener reads
     * currentSession when each event arrives, so events that come with no open session are
     * dropped.
     */
    private val playerLazy = lazy {
        Logger.info("Init ExoPlayer")
        SimpleExoPlayer.Builder(context).build().apply {

            setVolume(0f)

            addAnalyticsListener(object : AnalyticsListener {

                override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                    currentSession?.setVideoSize(width, height, pixelWidthHeightRatio)
                }

                // Pauses first, records the end and reports, and only then stops and clears the
                // items; since the report clears currentSession, any state callback raised by stop
                // finds no session.
                private fun finishLoading() {
                    obtainPlayer()
                        .pause()

                    currentSession?.markEnded(endReason = PlayerStatus.LoadCompleted)
                    notifyAnalysisEnd()

                    obtainPlayer()
                        .stop()
                    obtainPlayer()
                        .clearMediaItems()
                }

                override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
                    // Bytes and load time are summed across estimates, while the buffered duration
                    // replaces the previous tick.
                    currentSession?.addLoad(totalBytesLoaded, totalLoadTimeMs.toLong(), eventTime.totalBufferedDurationMs)
                }

                override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
                    currentSession?.addDroppedFrames(droppedFrames)
                }

                override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
                    Logger.info("Loading: $isLoading")
                    // The loading flag is passed as the paused flag, so time is added to
                    // pausedMillis when loading goes from true to false.
                    currentSession?.setPaused(isLoading)
                }

                override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
                    // Nothing to do here
                }

                override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {

                    currentSession?.apply {
                        // Adds nothing to the byte and time totals and only refreshes the
                        // buffered-duration tick. Unprepared media is not finished here and keeps
                        // running until the player reports Ended or Idle.
                        addLoad(0, 0L, eventTime.totalBufferedDurationMs)
                        if (isPrepared()) {
                            finishLoading()
                        }
                    }
                }

                override fun onLoadError(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
                    Logger.info("OnLoadERROR")
                    currentSession?.markEnded(endReason = PlayerStatus.LoadError)
                    notifyAnalysisEnd()
                }

                override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {

                    when(PlayerState2.fromCode(playbackState)) {

                        // With no open session the handler returns at once. Ended and Idle both
                        // close and report, and because that clears the session, whichever comes
                        // second is ignored.
                        PlayerState2.Buffering -> currentSession?.onBuffering() ?: return
                        PlayerState2.Ready -> currentSession?.markReady() ?: return
                        PlayerState2.Ended -> {
                            currentSession?.markEnded(endReason = PlayerStatus.PlayerStateEnd)
                            notifyAnalysisEnd()
                        }
                        PlayerState2.Idle -> {
                            currentSession?.markEnded(endReason = PlayerStatus.PlayerStateIdle)
                            notifyAnalysisEnd()
                        }
                        else -> return
                    }
                }
            })
        }
    }

    private fun obtainPlayer(): SimpleExoPlayer = playerLazy.value

    // Current Video Info
    private var currentSession: VideoSessionTracker? = null


    /**
     * Listeners hear the URI before the session exists, and any session still open is replaced
     * without a report.
     */
    private fun notifyAnalysisStart(mediaUri: String, isPrepared: Boolean) {
        Logger.info("Notify Video Analysis Start")
        listeners.forEach {
            it.onMediaUri(mediaUri)
        }
        currentSession = VideoSessionTracker(mediaUri, isPrepared)
    }

    private fun notifyAnalysisEnd() {
        Logger.info("Notify Video Analysis End Successful")
        // Clearing after the report makes repeated end signals harmless, because a second call
        // finds no session and notifies nobody.
        currentSession?.buildReport()?.also {videoStats ->  
            listeners.forEach {
                it.onVideoAnalysis(videoStats)
            }
        }

        currentSession = null
    }

    /**
     * Duplicates are not added, so a listener is notified once per event.
     */
    override fun addListener(listener: MediaAnalysisListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: MediaAnalysisListener) {
        if (listeners.contains(listener)) listeners.remove(listener)
    }

    override fun setPlaying(mediaUri: String, isPrepared: Boolean) {
        notifyAnalysisStart(mediaUri, isPrepared)
        // markIdle starts the idle clock before setMediaItem and prepare, so the time up to the
        // first Ready includes preparation.
        currentSession?.apply { 
            markIdle()
            obtainPlayer().setMediaItem(MediaItem.fromUri(mediaUri))
            obtainPlayer().prepare()
            obtainPlayer().play()
            Logger.tag("Video").debug("Playing: $mediaUri")
        }
    }

    override fun isPlaying(): Boolean {
        // Buffering counts as playing, so this is true from the first Buffering state until Ended
        // or Idle.
        return when(PlayerState2.fromCode(obtainPlayer().getPlaybackState())) {
            PlayerState2.Ready -> true
            PlayerState2.Buffering -> true
            else -> false
        }
    }

    /**
     * Accumulates timings and counters for one URI. Durations come from updateState, which charges
     * the time since the last state change to the state being left.
     */
    inner class VideoSessionTracker(val mediaUri: String, private val prepared: Boolean) {

        private val startDate = WeplanDateUtils.now()
        private var idleDate = startDate
        private var idleMillis = 0L

        private var setupMillis = 0L

        private var bufferingMillis = 0L
        private var readyMillis = 0L

        private var readyDate = startDate
        private var endDate = startDate

        private var state = PlayerState2.Unknown
        /**
         * Zero with state Unknown, so the first updateState adds no time to any bucket.
         */
        private var stateDate = WeplanDate(0L)

        private var pausedMillis = 0L
        private var pausedDate = startDate
        private var paused = false

        private var bufferingCounter = 0
        private var readyCounter = 0

        private var droppedFrames = 0

        private var endReason: PlayerStatus = PlayerStatus.Unknown

        /**
         * These keep the EmptyMediaInfo values until the player reports a video size.
         */
        private var videoWidth = MediaInfo.EmptyMediaInfo.INSTANCE.width
        private var videoHeight = MediaInfo.EmptyMediaInfo.INSTANCE.height
        private var videoRatio = MediaInfo.EmptyMediaInfo.INSTANCE.ratio

        private var loadBytes = 0L
        private var loadMillis = 0L
        private var loadTick = 0L

        fun addDroppedFrames(dropped: Int): VideoSessionTracker {
            droppedFrames += dropped
            return this
        }

        fun isPrepared(): Boolean = prepared

        fun markIdle(now: WeplanDate = WeplanDateUtils.now()): VideoSessionTracker {
            updateState(PlayerState2.Idle, now)

            idleDate = now
            pausedDate = now

            nullListener.onMediaUri(mediaUri)
            return this
        }

        fun markEnded(now: WeplanDate = WeplanDateUtils.now(), endReason: PlayerStatus): VideoSessionTracker {
            this.endDate = now
            this.endReason = endReason
            updateState(PlayerState2.Ended)
            return this
        }

        /**
         * setupMillis covers markIdle to the first Ready only: idle at 1000 and ready at 1600
         * gives 600, and later Ready states are only counted.
         */
        fun markReady(now: WeplanDate = WeplanDateUtils.now()): VideoSessionTracker {
            updateState(PlayerState2.Ready, now)
            readyDate = now

            if (readyCounter < 1) {
                setupMillis = now.millis - idleDate.millis
            }
            readyCounter++
            return this
        }

        fun setPaused(isPausedNow: Boolean, now: WeplanDate = WeplanDateUtils.now()): VideoSessionTracker {

            // Only the true-to-false edge adds time, so paused at 2000 and resumed at 2500 adds
            // 500. A repeated true call moves pausedDate forward: true at 2000, true at 2200 and
            // false at 2500 adds 300.
            if (!isPausedNow && isPausedNow != paused) {
                pausedMillis += now.millis - pausedDate.millis
            }
            this.paused = isPausedNow
            this.pausedDate = now
            return this
        }

        private fun updateState(newState: PlayerState2, now: WeplanDate = WeplanDateUtils.now()) {

            when(state) {
                // Idle at 1000 followed by Ready at 1600 adds 600 to idleMillis; time in Ended or
                // Unknown is not accrued.
                PlayerState2.Idle -> idleMillis += now.millis - stateDate.millis
                PlayerState2.Buffering -> bufferingMillis += now.millis - stateDate.millis
                PlayerState2.Ready -> readyMillis += now.millis - stateDate.millis
                else -> Unit
            }
            state = newState
            stateDate = now
        }

        fun onBuffering() {
            // Counts entries into Buffering, not callbacks: repeated Buffering events count once
            // but still charge their time to bufferingMillis.
            if (state != PlayerState2.Buffering) {
                bufferingCounter++
            }
            updateState(PlayerState2.Buffering)
        }

        fun setVideoSize(width: Int, height: Int, pixelRatio: Float): VideoSessionTracker {
            videoWidth = width
            videoHeight = height
            videoRatio = pixelRatio
            return this
        }

        fun addLoad(bytes: Long, millis: Long, tick: Long): VideoSessionTracker {
            loadBytes += bytes
            loadMillis += millis
            loadTick = tick
            return this
        }

        fun createVideoInfo(): MediaInfo = VideoMediaInfo(mediaUri, videoWidth, videoHeight, videoRatio)

        /**
         * The report's setupMillis gets the accumulated idle time, and its videoStartMillis gets
         * the idle-to-first-Ready span. dateStart is the markIdle time and dateStart2 is the
         * latest Ready.
         */
        fun buildReport(): VideoStats = VideoAnalysisReport(
            dateStart = idleDate,
            dateEnd = endDate,
            setupMillis = idleMillis,
            playingMillis = readyMillis,
            dateStart2 = readyDate,
            bufferingMillis = bufferingMillis,
            videoStartMillis = setupMillis,
            pausedMillis = pausedMillis,
            bufferingCounter = bufferingCounter,
            droppedFrames = droppedFrames,
            videoInfo = createVideoInfo(),
            endReason = endReason,
            loadBytes = loadBytes,
            loadMillis = loadMillis,
            bufferEndMillis = loadTick
        )

    }

    /**
     * pausedMillis is taken in but kept private, so VideoStats does not expose it.
     */
    class VideoAnalysisReport(override val dateStart: WeplanDate,
                              override val dateStart2: WeplanDate,
                              override val dateEnd: WeplanDate,
                              override val setupMillis: Long,
                              override val videoStartMillis: Long,
                              override val bufferingMillis: Long,
                              override val bufferingCounter: Int,
                              override val droppedFrames: Int,
                              override val playingMillis: Long,
                              private val pausedMillis: Long,
                              override val endReason: PlayerStatus,
                              override val videoInfo: MediaInfo,
                              override val loadBytes: Long,
                              override val loadMillis: Long,
                              override val bufferEndMillis: Long): VideoStats

    class VideoMediaInfo(private val mediaUri: String,
                         private val width: Int,
                         private val height: Int,
                         private val pixelRatio: Float): MediaInfo {
        override fun getMediaUri(): String = mediaUri
        override fun getWidth(): Int = width
        override fun getHeight(): Int = height
        /**
         * The pixel width/height ratio passed in.
         */
        override fun getRatio(): Float = pixelRatio
    }
}
