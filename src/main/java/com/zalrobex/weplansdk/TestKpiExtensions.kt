package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint

/**
 * A location event is valid when it carries a location still within its settings' maximum age.
 * The test KPIs (speed test, traceroute, video, YouTube) start only on such events.
 */
fun LocationEvent.isValid(): Boolean = location?.isValid() ?: false

/**
 * One log line for a finished speed test: server, average download and upload rates (kbps) and
 * the HTTP latency.
 */
fun SpeedTestSnapshot.toLogString(): String =
    "SpeedTest[server=${testPoint.getServerName()}, " +
        "download=${speedTest.downloadResult?.getThroughputSummary()?.averageRate}, " +
        "upload=${speedTest.uploadResult?.getThroughputSummary()?.averageRate}, " +
        "latency=${speedTest.latencyHttpInfo?.latency?.avg}]"

/**
 * A readable line for a video test event: its analysis as JSON.
 */
fun VideoEvent.toReadableString(): String = "VideoEvent(videoAnalysis=${videoAnalysis.toJsonString()})"

/**
 * Every media URL the video settings hold (the per-connection lists that VideoTestManager picks
 * from), each once; none when there are no settings.
 */
fun DataCollectionPolicy?.getMediaUrls(): List<String> =
    this?.let { (includedApps + whitelist + blacklist + excludedApps + excludedSensors).distinct() } ?: emptyList()

/**
 * The name of the server the test ran against: the host of its base URL.
 */
fun TestPoint.getServerName(): String =
    runCatching { java.net.URI(getBaseUrl()).host }.getOrNull() ?: getBaseUrl()
