/*
 * Implements SdkRepositoryProvider by handing out one repository per kind, each built from the
 * given Context. Every public getter delegates to a private resolve method that reads a lazy
 * property. Repeated calls therefore return the same object, and a repository nobody asks for is
 * never constructed. The fields hold the concrete classes, while the getters return the SDK-facing
 * interfaces.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.resources.repository.AuthRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.ScoreRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.SdkRepositoryProvider
import com.zalrobex.sdk.stats.resources.repository.ping.PingRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.web.WebRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiDataRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubeRepositorySdk

/**
 * The context is not stored as a field; it is held only by the lazy initializers, each of which
 * captures it until that repository is first built.
 */
internal class SdkRepositoryProviderImpl(context: Context) : SdkRepositoryProvider {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * instance per field.
     */
    private val authRepository by lazy { AuthRepository(context) }
    private val pingRepository by lazy { RemotePingRepository(context) }
    private val scoreRepository by lazy { ScoreRepositoryAdapter(context) }
    private val speedTestRepository by lazy { SpeedTestRepository(context) }
    private val traceRouteRepository by lazy { TraceRouteRepository(context) }
    private val videoRepository by lazy { VideoRepository(context) }
    private val wifiDataRepository by lazy { WifiDataRepository(context) }
    private val webRepository by lazy { WebAnalysisRepository(context) }
    private val youtubeRepository by lazy { YoutubeRepository(context) }

    /**
     * Each getter adds nothing to its resolve call; the first call on a provider instance is what
     * triggers construction of that repository.
     */
    override fun getAuthRepository(): AuthRepositorySdk {
        return resolveAuthRepository()
    }

    override fun getPingRepository(): PingRepositorySdk {
        return resolvePingRepository()
    }

    override fun getScoreRepository(): ScoreRepositorySdk {
        return resolveScoreRepository()
    }

    override fun getSpeedTestRepository(): SpeedTestRepositorySdk {
        return resolveSpeedTestRepository()
    }

    override fun getTraceRouteRepository(): TraceRouteRepositorySdk {
        return resolveTraceRouteRepository()
    }

    override fun getVideoRepository(): VideoRepositorySdk {
        return resolveVideoRepository()
    }

    override fun getWebRepository(): WebRepositorySdk {
        return resolveWebRepository()
    }

    override fun getWifiDataRepository(): WifiDataRepositorySdk {
        return resolveWifiDataRepository()
    }

    override fun getYoutubeRepository(): YoutubeRepositorySdk {
        return resolveYoutubeRepository()
    }

    /**
     * Unlike the other resolve methods, this one returns the concrete AuthRepository type, and
     * getAuthRepository widens it to AuthRepositorySdk.
     */
    private fun resolveAuthRepository(): AuthRepository {
        return authRepository
    }

    private fun resolvePingRepository(): PingRepositorySdk {
        return pingRepository
    }

    private fun resolveScoreRepository(): ScoreRepositorySdk {
        return scoreRepository
    }

    private fun resolveSpeedTestRepository(): SpeedTestRepositorySdk {
        return speedTestRepository
    }

    private fun resolveTraceRouteRepository(): TraceRouteRepositorySdk {
        return traceRouteRepository
    }

    private fun resolveVideoRepository(): VideoRepositorySdk {
        return videoRepository
    }

    private fun resolveWifiDataRepository(): WifiDataRepositorySdk {
        return wifiDataRepository
    }

    private fun resolveWebRepository(): WebRepositorySdk {
        return webRepository
    }

    private fun resolveYoutubeRepository(): YoutubeRepositorySdk {
        return youtubeRepository
    }
}
