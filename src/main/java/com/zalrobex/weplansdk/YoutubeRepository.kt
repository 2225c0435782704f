/*
 * Runs a YouTube playback test in a WebView through YoutubeWebController and relays its events to
 * the SDK's listener types. doYoutubeAnalysis reads the host settings and loads the host URL. It
 * attaches a streaming listener once the player is ready and detaches it on end or error. On end,
 * the result is sent to HostKpiReceiver and then converted for the caller's callback. The
 * controller is obtained lazily from the repository provider, so the first call to
 * doYoutubeAnalysis or isRunning creates it.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.webkit.WebView
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.sdk.core.repository.config.remote.FirebaseHostRemoteConfig
import com.zalrobex.sdk.core.stats.HostKpiReceiver
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubeListenerSdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubePlayerListenerSdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubePlayerQualitySdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubePlayerStateSdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubeRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubeResultSdk

internal class YoutubeRepository(private val context: Context): YoutubeRepositorySdk {

    private val youtubeWebController: YoutubeWebController by lazy {
        context.repositoryProvider().getYoutubeRepository()
    }

    private val hostRemoteConfig = FirebaseHostRemoteConfig(context)

    override fun doYoutubeAnalysis(
        testId: String,
        mode: ModeSdk,
        callback: YoutubeListenerSdk,
        playerCallback: YoutubePlayerListenerSdk,
        view: WebView?
    ) {
        // A call made while a test is running returns without invoking any callback.
        if (isRunning().not()) {
            hostRemoteConfig.onPause { hostSettings ->
                hostSettings.getUrl()?.also { hostUrl ->

                    val streamingListener = object : StreamingListener {
                        // Each player event is forwarded to playerCallback, with quality values
                        // and state codes mapped to SDK enums through their get functions.
                        override fun onQualityChange(quality: VideoQuality) {
                            playerCallback.onQualityChange(YoutubePlayerQualitySdk.get(quality.value))
                        }

                        override fun onPlayerStateChange(playerState: PlayerState) {
                            playerCallback.onStateChange(YoutubePlayerStateSdk.get(playerState.code))
                        }

                        override fun onThroughputChange(throughput: StreamingListener.Throughput) {
                            playerCallback.onThroughputNotified(throughput.getDownloadSpeed(), throughput.getTotalSpeed())
                        }

                        override fun onProgressChange(currentSecond: Int, progress: Float) {
                            playerCallback.onProgressChange(currentSecond, progress)
                        }
                    }

                    youtubeWebController.load(hostUrl,
                        hostSettings.params,
                        object : YoutubeListener {
                            override fun onEnd(result: YoutubeResult) {
                                // Detaches the streaming listener that was registered in onReady
                                // before the result is sent.
                                youtubeWebController.removeListenerInternal(streamingListener)
                                // The result goes to HostKpiReceiver, labelled with the host URL,
                                // before the caller's onEnd runs.
                                sendResult(
                                    result,
                                    testId,
                                    mode.toAppUsageMode(),
                                    hostUrl,
                                    hostSettings.params
                                )
                                callback.onEnd(result.toYoutubeResultSdk())
                            }

                            override fun onReady() {
                                // Player events are forwarded only from readiness onward, because
                                // the streaming listener is attached here.
                                youtubeWebController.setListener(streamingListener)
                                callback.onReady()
                            }

                            override fun onSdkError() {
                                youtubeWebController.removeListenerInternal(streamingListener)
                                // SDK errors reach the caller as code -2 after the streaming
                                // listener is detached.
                                callback.onError(-2)
                            }

                            override fun onStart() {
                                // Passes the host URL along with the fps and volume taken from the
                                // host settings.
                                callback.onStart(hostUrl, hostSettings.params.fps, hostSettings.params.volume)
                            }
                        }, view)
                }
            }
        }
    }

    private fun sendResult(youtubeResult: YoutubeResult, testId: String, triggerSource: TriggerSource, resultLabel: String, youtubeParams: YoutubeParams) {
        // Wraps the result with its test id, trigger source and parameters; the label is the host
        // URL, and no player error is ever reported.
        HostKpiReceiver.sendYoutubeData(context, object : YoutubeTestResult {
            override fun getLabel(): String = resultLabel
            override val origin: TriggerSource = triggerSource
            override val hostTestId: String = testId
            override fun getError(): PlayerErrorCode? = null
            override fun getResult(): YoutubeResult = youtubeResult
            override fun getParams(): YoutubeParams = youtubeParams
        })
    }

    /**
     * Reports the controller's own running state, which doYoutubeAnalysis checks before starting a
     * test.
     */
    override fun isRunning(): Boolean = youtubeWebController.isRunning()

    private fun YoutubeResult.toYoutubeResultSdk(): YoutubeResultSdk {
        return object : YoutubeResultSdk {
            /**
             * Buffering and playing durations are computed once on first read and then cached,
             * while the buffering counter is read from the result on every call.
             */
            private val bufferingDuration: Long by lazy { this@toYoutubeResultSdk.getBufferingMillis() }
            private val playingDuration: Long by lazy { this@toYoutubeResultSdk.getPlayingMillis() }

            override fun getBufferingCounter(): Int = this@toYoutubeResultSdk.bufferingCounter
            override fun getBufferingDurationMillis(): Long = bufferingDuration
            override fun getPlayingDurationMillis(): Long = playingDuration
        }
    }
}
