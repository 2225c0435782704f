/*
 * Gives one getter per test or data repository the SDK offers. The host takes the repository it
 * needs and then works through it, for example starting a ping test on the PingRepositorySdk or
 * storing a score through the ScoreRepositorySdk. Whether a getter returns the same object on each
 * call is left to the implementation.
 */
package com.zalrobex.sdk.stats.resources.repository;

import com.zalrobex.sdk.stats.resources.repository.ping.PingRepositorySdk;
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestRepositorySdk;
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteRepositorySdk;
import com.zalrobex.sdk.stats.resources.repository.video.VideoRepositorySdk;
import com.zalrobex.sdk.stats.resources.repository.web.WebRepositorySdk;
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiDataRepositorySdk;
import com.zalrobex.sdk.stats.resources.repository.youtube.YoutubeRepositorySdk;

/**
 * The repositories the host app reaches through SdkResourcesController.
 */
public interface SdkRepositoryProvider {
    AuthRepositorySdk getAuthRepository();

    PingRepositorySdk getPingRepository();

    ScoreRepositorySdk getScoreRepository();

    SpeedTestRepositorySdk getSpeedTestRepository();

    TraceRouteRepositorySdk getTraceRouteRepository();

    VideoRepositorySdk getVideoRepository();

    WebRepositorySdk getWebRepository();

    WifiDataRepositorySdk getWifiDataRepository();

    YoutubeRepositorySdk getYoutubeRepository();
}
