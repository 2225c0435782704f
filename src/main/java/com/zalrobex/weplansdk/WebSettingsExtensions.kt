package com.zalrobex.weplansdk

/**
 * The web-analysis settings as the host's web test receives them from the remote config
 * (LifecycleListener.onDestroy): absent when the SDK process had none to give.
 */
typealias WebSettings = WebSettings2?

/**
 * The URLs a web test picks from; none without settings.
 */
fun WebSettings.getUrls(): List<String> = this?.urlList ?: emptyList()

/**
 * The settings as JSON for the log; "null" without settings.
 */
fun WebSettings.toJsonString(): String = this?.toJsonString() ?: "null"

/**
 * The page-load timeouts of a host-started web test. The caller names no network, so the test
 * waits as long as the most patient of the per-network profiles (2G..5G, Wi-Fi) allows; without
 * settings the default timeouts apply.
 */
fun WebSettings.getTimeout(): TimeoutConfig =
    this?.let { listOf(it.profile2g, it.profile3g, it.profile4g, it.profile5g, it.profileWifi).maxByOrNull { p -> p.longTimeout } }
        ?: TimeoutConfig.DefaultTimeoutConfig
