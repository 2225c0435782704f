package com.zalrobex.sdk.stats.resources.repository.speedtest

import com.zalrobex.sdk.stats.resources.repository.ModeSdk

interface SpeedTestRepositorySdk {

    fun doSpeedTest(
        testId: String,
        mode: ModeSdk,
        config: SpeedTestConfigSdk,
        listener: SpeedTestListenerSdk
    )

    /**
     * Builds the config from a profile name and the phases to run, then runs the test as above.
     */
    fun doSpeedTest(
        testId: String,
        mode: ModeSdk,
        profileName: String,
        doDownloadTest: Boolean,
        doUploadTest: Boolean,
        doPingTest: Boolean,
        listener: SpeedTestListenerSdk
    ) {
        doSpeedTest(testId, mode, object : SpeedTestConfigSdk {
            override fun getProfileName(): String = profileName
            override fun doPingTest(): Boolean = doPingTest
            override fun doDownloadTest(): Boolean = doDownloadTest
            override fun doUploadTest(): Boolean = doUploadTest
            // The SDK's default speed-test config waits 500 ms between phases.
            override fun getWaitTimeMillis(): Long = 500L
        }, listener)
    }

    fun isRunning(): Boolean
    fun cancelCurrentTest()
    fun abortAll()
}
