/*
 * Holds the process-wide event detector provider and repository provider, which the rest of the
 * SDK reads through eventProvider and repositoryProvider. Both start as do-nothing defaults, and
 * init swaps in real implementations. Nothing guards init, so a later call replaces the providers
 * set by an earlier one, and reads made before init get the defaults. The default repository
 * provider hands out one singleton for each repository kind. Each of these ignores its inputs and
 * either reports not running, returns null or simply calls back, so calling code can run without
 * real measurement backends.
 */
package com.zalrobex.sdk.stats.resources

import android.webkit.WebView

import com.zalrobex.sdk.stats.resources.event.SdkEventDetectorProvider
import com.zalrobex.sdk.stats.resources.repository.AuthRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.ScoreRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.SdkRepositoryProvider
import com.zalrobex.sdk.stats.resources.repository.ping.PingListenerSdk
import com.zalrobex.sdk.stats.resources.repository.ping.PingRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestConfigSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestListenerSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteListenerSdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiDataRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiDataSdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubeListenerSdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubePlayerListenerSdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubeRepositorySdk

object SdkResourcesController {

    /**
     * An anonymous implementation that overrides nothing, so it relies entirely on whatever
     * default members SdkEventDetectorProvider declares.
     */
    private var sdkEventDetectorProvider: SdkEventDetectorProvider = object : SdkEventDetectorProvider {}
    /**
     * Points at the no-op provider below until init runs.
     */
    private var sdkRepositoryProvider: SdkRepositoryProvider = DefaultSdkRepositoryProvider

    /**
     * Each read returns the provider current at that moment, so a caller that keeps the result
     * still holds the old provider after a later init.
     */
    val eventProvider get() = sdkEventDetectorProvider

    val repositoryProvider get() = sdkRepositoryProvider

    /**
     * Replaces both providers together. The fields are plain vars with no synchronization and no
     * once-only check, so a second init overwrites the first, and other threads have no visibility
     * guarantee for the new pair.
     */
    fun init(
        sdkEventDetectorProvider: SdkEventDetectorProvider,
        sdkRepositoryProvider: SdkRepositoryProvider
    ) {
        this.sdkEventDetectorProvider = sdkEventDetectorProvider
        this.sdkRepositoryProvider = sdkRepositoryProvider
    }

    // Fallback repositories used until init is called; they perform no work.
    object DefaultSdkRepositoryProvider : SdkRepositoryProvider{
        /**
         * Every getter returns the same singleton object on each call, and none of these objects
         * holds any state.
         */
        override fun getAuthRepository(): AuthRepositorySdk {
            return DefaultAuthRepository
        }

        override fun getPingRepository(): PingRepositorySdk {
            return DefaultPingRepository
        }

        override fun getScoreRepository(): ScoreRepositorySdk {
            return DefaultScoreRepositorySdk
        }

        override fun getSpeedTestRepository(): SpeedTestRepositorySdk {
            return DefaultSpeedTestRepository
        }

        override fun getTraceRouteRepository(): TraceRouteRepositorySdk {
            return DefaultTraceRouteRepositoru
        }

        override fun getVideoRepository(): VideoRepositorySdk {
            return DefaultVideoRepository
        }

        override fun getWebRepository(): WebRepositorySdk {
            return DefaulWebRepository
        }

        override fun getWifiDataRepository(): WifiDataRepositorySdk {
            return DefaultWifiDataRepository
        }

        override fun getYoutubeRepository(): YoutubeRepositorySdk {
            return DefaultYoutubeRepository
        }
    }

    /**
     * Ignores all arguments, including playerView, and never invokes callback or playerCallback,
     * so a caller waiting for a result here receives nothing.
     */
    object DefaultYoutubeRepository:  YoutubeRepositorySdk {
        override fun doYoutubeAnalysis(
            testId: String,
            mode: ModeSdk,
            callback: YoutubeListenerSdk,
            playerCallback: YoutubePlayerListenerSdk,
            playerView: WebView?
        ) {
        }

        /**
         * Reports false on every call because doYoutubeAnalysis never starts anything.
         */
        override fun isRunning(): Boolean {
            return false
        }
    }

    /**
     * Drops the url, which may be null, along with the listener, so no trace route result or error
     * is ever reported.
     */
    object DefaultTraceRouteRepositoru : TraceRouteRepositorySdk {
        override fun doTraceRoute(
            testId: String,
            url: String?,
            mode: ModeSdk,
            listener: TraceRouteListenerSdk
        ) {
        }

        /**
         * Constant false, matching a doTraceRoute that starts no work.
         */
        override fun isRunning(): Boolean {
            return false
        }
    }

    /**
     * Accepts the config and listener but never calls the listener, so no progress or completion
     * ever arrives.
     */
    object DefaultSpeedTestRepository : SpeedTestRepositorySdk {
        override fun doSpeedTest(
            testId: String,
            mode: ModeSdk,
            config: SpeedTestConfigSdk,
            listener: SpeedTestListenerSdk
        ) {
        }

        /**
         * Constant false, consistent with doSpeedTest never starting a test.
         */
        override fun isRunning(): Boolean {
            return false
        }

        /**
         * No test is ever running, so cancelling the current one and aborting all have nothing to
         * act on and both return at once.
         */
        override fun cancelCurrentTest() {
        }

        override fun abortAll() {
        }
    }

    /**
     * Covers both ping overloads. In the full overload, the timeout, packet spacing, payload size,
     * IPv6 and DNS options are all ignored.
     */
    object DefaultPingRepository : PingRepositorySdk {
        override fun doPingTest(
            testId: String,
            mode: ModeSdk,
            callback: PingListenerSdk,
            url: String,
            timeoutInMillis: Int,
            minTimeBetweenPacketsInMillis: Double,
            packetDataBytes: Int,
            ipv6: Boolean,
            measureDns: Boolean,
        ) {
        }

        /**
         * Short overload with no target or tuning options; like the full one, it returns without
         * calling callback.
         */
        override fun doPingTest(testId: String, mode: ModeSdk, callback: PingListenerSdk) {
        }
    }

    /**
     * Ignores the nullable cpuInfoUrl and webView and never calls back.
     */
    object DefaulWebRepository : WebRepositorySdk {
        override fun doWebAnalysis(
            testId: String,
            cpuInfoUrl: String?,
            mode: ModeSdk,
            webView: WebView?,
            callback: WebAnalysisListenerSdk
        ) {
        }
    }

    /**
     * Returns immediately without notifying callback.
     */
    object DefaultVideoRepository : VideoRepositorySdk {
        override fun doVideoAnalysis(
            testId: String,
            mode: ModeSdk,
            callback: VideoAnalysisListenerSdk
        ) {
        }
    }

    /**
     * No Wi-Fi data exists here, so every call yields null and callers must handle that case.
     */
    object DefaultWifiDataRepository : WifiDataRepositorySdk {
        override fun getCurrent(): WifiDataSdk? {
            return null
        }
    }

    /**
     * Discards the score and scoreVersion given for the testId.
     */
    object DefaultScoreRepositorySdk : ScoreRepositorySdk {
        override fun updateScore(testId: String, score: Int, scoreVersion: Int) {
        }
    }

    /**
     * Unlike the other defaults, this one does call back. A caller waiting for the credential
     * update is therefore released at once, although the clientId and clientSecret are not stored
     * anywhere.
     */
    object DefaultAuthRepository : AuthRepositorySdk {
        override fun updateClientCredentials(
            clientId: String,
            clientSecret: String,
            callback: () -> Unit
        ) {
            // Runs synchronously on the caller's thread before updateClientCredentials returns.
            callback()
        }
    }

}
