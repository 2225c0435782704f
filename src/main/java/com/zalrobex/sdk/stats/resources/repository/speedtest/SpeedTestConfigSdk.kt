package com.zalrobex.sdk.stats.resources.repository.speedtest

/**
 * What a speed test runs: the throughput profile by name, which phases, and the pause between them.
 */
interface SpeedTestConfigSdk {
    fun getProfileName(): String
    fun doPingTest(): Boolean
    fun doDownloadTest(): Boolean
    fun doUploadTest(): Boolean
    fun getWaitTimeMillis(): Long
}
