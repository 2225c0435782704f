/*
 * Runs a video analysis for an SDK caller. It reads the host remote configuration, picks one media
 * URL at random and starts playback on a VideoAnalysisPlayer. A listener registered just before
 * playback receives the result once and unregisters itself. It then passes an SDK-facing view of
 * the stats to the caller and reports them to HostKpiReceiver, tagged with the test id and trigger
 * origin. If the configuration lists no media URLs, the caller gets onError instead and nothing is
 * played.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.config.remote.FirebaseHostRemoteConfig
import com.zalrobex.sdk.core.stats.HostKpiReceiver
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoAnalysisSdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoRepositorySdk

class VideoRepository(private val context: Context): VideoRepositorySdk {

    private val remoteConfig: LifecycleListener = FirebaseHostRemoteConfig(context)
    private val videoRepository: PlayerController = VideoAnalysisPlayer(context)

    override fun doVideoAnalysis(testId: String, mode: ModeSdk, callback: VideoAnalysisListenerSdk) {
        // The analysis starts only inside this settings callback, so nothing happens until the
        // remote configuration delivers its settings.
        remoteConfig.onStop { settings ->
            settings
                .getMediaUrls()
                .randomOrNull()
                ?.apply {
                    videoRepository.addListener(object : MediaAnalysisListener {
                        override fun onVideoAnalysis(videoAnalysis: VideoStats) {
                            // Removing the listener first makes it single-use, so a later analysis
                            // on the same player does not reach this callback again.
                            videoRepository.removeListener(this)
                            callback.onVideoAnalysisDone(videoAnalysis.toVideoAnalysis())
                            videoAnalysis.notifyHostKpi(testId, mode.toAppUsageMode())
                        }

                        override fun onMediaUri(mediaUri: String) = Unit // Do nothing
                    })
                    // Inside apply, this is the chosen media URL string.
                    videoRepository.setPlaying(this, false)
                } ?: callback.onError()
        }
    }

    private fun VideoStats.notifyHostKpi(testId: String, triggerSource: TriggerSource) {
        // Delegates every VideoStats member to the receiver and adds only the host test id and the
        // origin.
        HostKpiReceiver.sendVideoAnalysis(context, object: VideoStatsSource, VideoStats by this {
            override val hostTestId: String = testId

            override val origin: TriggerSource = triggerSource
        })
    }

    private fun VideoStats.toVideoAnalysis(): VideoAnalysisSdk {
        return object: VideoAnalysisSdk {
            /**
             * Each getter reads the wrapped VideoStats at the moment it is called. mediaUrl comes
             * from that object's videoInfo.
             */
            override val bufferEndMillis: Long
                get() = this@toVideoAnalysis.bufferEndMillis
            override val bufferingCounter: Int
                get() = this@toVideoAnalysis.bufferingCounter
            override val bufferingMillis: Long
                get() = this@toVideoAnalysis.bufferingMillis
            override val droppedFrames: Int
                get() = this@toVideoAnalysis.droppedFrames
            override val loadBytes: Long
                get() = this@toVideoAnalysis.loadBytes
            override val loadMillis: Long
                get() = this@toVideoAnalysis.loadMillis
            override val mediaUrl: String
                get() = this@toVideoAnalysis.videoInfo.mediaUri
            override val playingMillis: Long
                get() = this@toVideoAnalysis.playingMillis
            override val setupMillis: Long
                get() = this@toVideoAnalysis.setupMillis
            override val videoStartMillis: Long
                get() = this@toVideoAnalysis.videoStartMillis

        }
    }
}
