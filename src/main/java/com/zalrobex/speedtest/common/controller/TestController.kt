/*
 * Runs one combined network test and stores its result: a speed/ping phase through the SDK
 * speed-test repository, then an optional web-browsing phase, then a saved TestDataModel. doTest
 * drives the sequence on Dispatchers.IO. It blocks on a CountDownLatch for each phase, which the
 * SDK listener callbacks release through their onFinish lambdas. The callbacks write measurements
 * into the shared TestStat objects and progress into Compose state that the UI observes. Failures
 * go through onErrorTest, which sets the error flags. saveTest, the web phase and the analytics
 * success flag all read that flag, so the order of steps matters.
 */
package com.zalrobex.speedtest.common.controller

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestListenerSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisSdk
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.common.enums.TestProfile
import com.zalrobex.speedtest.common.util.generateTemporalId
import com.zalrobex.speedtest.common.util.getWebBrowserTime
import com.zalrobex.speedtest.data.data.TestStat
import com.zalrobex.speedtest.domain.listener.TestListener
import com.zalrobex.speedtest.domain.model.TestDataModel
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.NetworkRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import com.zalrobex.speedtest.domain.repository.TestDataRepository
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TestController(private val networkRepository: NetworkRepository,
                     private val testDataRepository: TestDataRepository,
                     private val preferencesRepository: PreferencesRepository,
                     private val analyticsRepository: FirebaseAnalyticsRepository) {

    private var simSubscriptionId: Int? = null

    /**
     * Receives onFinish only when saveTest gets past its error check, which happens just before
     * the result is inserted.
     */
    private var testListener: TestListener? = null

    /**
     * Gates the progress and end callbacks of the speed test. onEnd and onErrorTest clear it, so
     * callbacks that arrive after an abort are ignored.
     */
    private var speedTestRunning by mutableStateOf(false)
    /**
     * Set when the web phase starts and cleared by the first onWebAnalysisDone or by onErrorTest,
     * so a late or repeated done callback does nothing.
     */
    private var webTestRunning by mutableStateOf(false)

    /**
     * Null while no transfer phase is active. Each download or upload phase sets it to 0f at
     * start, follows the SDK progress and ends at 1f.
     */
    var speedTestProgress by mutableStateOf<Float?>(null)
        private set

    /**
     * Only the speed-test branch of onErrorTest sets this. A web-test error leaves it false, so
     * the run is still saved and reported as successful.
     */
    var error by mutableStateOf(false)
        private set

    var errorMessage by mutableStateOf("")
        private set

    /**
     * Raised only when testMode is Manual; closeErrorDialog lowers it.
     */
    var showErrorDialog by mutableStateOf(false)
        private set

    /**
     * Read once at the start of doTest to choose the throughput profile, then read again after the
     * web phase for the stored record.
     */
    var connectionType by mutableStateOf<ConnectionType?>(null)
        private set

    private var connectionName by mutableStateOf("")

    /**
     * Guards doTest against overlapping runs. The finally block of doTest clears it, and
     * onErrorTest clears it as well.
     */
    var testRunning by mutableStateOf(false)
        private set

    /**
     * Holds the mode passed to the latest doTest. onErrorTest uses it to decide whether to show
     * the error dialog.
     */
    var testMode by mutableStateOf(ModeSdk.Manual)
        private set

    var testId: String = ""

    /**
     * Clears the shared TestStat objects and the connection fields so a new controller starts from
     * empty results.
     */
    init {
        resetTest()
    }

    private fun clearError() {
        error = false
        errorMessage = ""
    }

    /**
     * Returns as soon as the SDK test is started. onFinish is invoked later from onEnd or
     * onCriticalError, which is what releases the latch in doTest.
     */
    private fun doSpeedTest(temporalId: String, speedTestChecked: Boolean, pingChecked: Boolean,
                            sdk: ModeSdk, onFinish: () -> Unit) {

        speedTestRunning = true

        Logger.Log.debug("TestController - doSpeedTest()")
        val speedTestListener = object: SpeedTestListenerSdk {

            // Aborts and resets through onErrorTest before releasing the latch, so doTest sees
            // error set and skips the web phase and the save.
            override fun onCriticalError(throwable: Throwable) {
                Logger.Log.debug("TestController - SpeedTestListenerSdk - onCriticalError - ${throwable.message}")

                onErrorTest(false, "SpeedTest onCriticalError ${throwable.message}")

                onFinish()
            }

            override fun onDownloadEnd() {
                // Ignores an end event that arrives after the test was stopped, so progress is not
                // pushed back to 1f.
                if (!speedTestRunning) return

                Logger.Log.debug("TestController - onDownloadEnd")
                speedTestProgress = 1f
                TestStat.Download.endTest()
            }

            override fun onDownloadStart() {
                Logger.Log.debug("TestController - onDownloadStart")
                speedTestProgress = 0f
                TestStat.Download.startTest()
            }

            override fun onDownloadUpdate(time: Double, progress: Double) {
                if (!speedTestRunning) return

                Logger.Log.debug("TestController - onDownloadUpdate -- $progress / T=$time")
                TestStat.Download.updateTest(time, progress)
                speedTestProgress = progress.toFloat()
            }

            override fun onEnd() {
                Logger.Log.debug("TestController - SpeedTestListenerSdk - onEnd")
                speedTestRunning = false
                speedTestProgress = null
                onFinish()
            }

            // Ping itself is recorded as a finished step with value 0.0. The measured latency,
            // jitter and packet loss go into their own TestStat objects at full progress 1.0.
            override fun onPingEnd(latency: Double, jitter: Double, packetLoss: Double) {
                if (!speedTestRunning) return

                Logger.Log.debug("TestController - onPingEnd")
                TestStat.Ping.updateTest(0.0, 1.0)
                TestStat.Latency.updateTest(latency, 1.0)
                TestStat.Jitter.updateTest(jitter, 1.0)
                TestStat.PacketLoss.updateTest(packetLoss, 1.0)
                TestStat.Ping.endTest()
            }

            override fun onPingError() {
                super.onPingError()
            }

            override fun onPingStart(url: String, count: Int, size: Int, interval: Double) {
                Logger.Log.debug("TestController - onPingStart")
                TestStat.Ping.startTest()
            }

            // Intermediate ping samples are not recorded; only the final values from onPingEnd are
            // kept.
            override fun onPingUpdate(
                latency: Double,
                jitter: Double?,
                count: Int,
                total: Int,
                progress: Double
            ) {
            }

            override fun onUploadEnd() {
                if (!speedTestRunning) return

                Logger.Log.debug("TestController - onUploadEnd")
                speedTestProgress = 1f
                TestStat.Upload.endTest()
            }

            // Does not call onFinish. doTest keeps waiting until onEnd, onCriticalError or the
            // 60-second timeout.
            override fun onUploadError() {
                Logger.Log.debug("TestController - onUploadError")

                onErrorTest(false, "Speed Test onUploadError")
            }

            override fun onUploadReady() {
                Logger.Log.debug("TestController - onUploadReady")
            }

            override fun onUploadStart() {
                Logger.Log.debug("TestController - onUploadStart")
                TestStat.Upload.startTest()
                speedTestProgress = 0f
            }

            override fun onUploadUpdate(time: Double, progress: Double) {
                if (!speedTestRunning) return

                Logger.Log.debug("TestController - onUploadUpdate -- $progress / T=$time")
                TestStat.Upload.updateTest(time, progress)
                speedTestProgress = progress.toFloat()
            }

        }
        val speedTestRepository = SdkResourcesController.repositoryProvider.speedTestRepository
        // speedTestChecked fills two consecutive flag arguments, so both are on or off together.
        // The profile comes from getProfile with the connection type read at the start of doTest.
        speedTestRepository.doSpeedTest(temporalId, sdk, getProfile(sdk, connectionType),
            speedTestChecked, speedTestChecked, pingChecked, listener = speedTestListener)
    }

    /**
     * Skipped with an immediate onFinish when the web test is unchecked or the speed phase already
     * failed. Either way the latch in doTest is still released.
     */
    private fun doWebTest(temporalId: String, webChecked: Boolean, sdk: ModeSdk, onFinish: () -> Unit) {
        if (!webChecked || error) {
            onFinish()
            return
        }

        Logger.Log.debug("TestController - doWebTest()")
        webTestRunning = true

        val webListener = object: WebAnalysisListenerSdk {
            // Reported as a web error, which resets only the web statistics. The speed results are
            // still saved afterwards, with empty web values.
            override fun onError(code: Int, description: String?) {
                Logger.Log.debug("TestController - WebAnalysisListenerSdk - onError -> $code / $description")

                onErrorTest(true, "Web Test - $code / $description")
                onFinish()
            }

            override fun onWebAnalysisDone(webAnalysisSdk: WebAnalysisSdk) {
                if (!webTestRunning) return

                webTestRunning = false
                // After a speed error the browser result is discarded, but onFinish still runs so
                // doTest is not left waiting.
                if (!error) {
                    val totalTime = webAnalysisSdk.getWebBrowserTime()
                    Logger.Log.debug("TestController - onWebAnalysisDone -- ${"TotalTime = $totalTime, url = ${webAnalysisSdk.url}"}")
                    TestStat.WebBrowser.endTest(webAnalysisSdk)
                }
                onFinish()
            }

            override fun onWebAnalysisProgressChanged(progress: Double) {
                if (!webTestRunning) return

                Logger.Log.debug("TestController - onWebAnalysisProgressChanged - $progress ")
                TestStat.WebBrowser.progress = progress
            }

            override fun onWebAnalysisStart(url: String) {
                TestStat.WebBrowser.startTest()
                Logger.Log.debug("TestController - onWebAnalysisStart")
            }
        }
        val webRepository = SdkResourcesController.repositoryProvider.webRepository
        webRepository.doWebAnalysis(temporalId, null, sdk, webListener)
    }

    /**
     * Manual mode uses the stored foreground profile, or "heavy" if none is stored. Auto mode
     * picks the scheduler profile for Wi-Fi, or the mobile one for any other type, including null.
     * Example: Auto, WIFI, DATA_SAVER with no stored profiles gives "light".
     */
    private fun getProfile(sdk: ModeSdk, type: ConnectionType?): String {
        val throughputProfiles = preferencesRepository.getThroughputProfiles()
        return when (sdk) {
            ModeSdk.Manual -> {
                throughputProfiles?.foreground ?: ProfileSdk.HEAVY
            }
            ModeSdk.Auto -> {
               if (type == ConnectionType.WIFI) {
                   when (preferencesRepository.getSchedulerWifiProfile()) {
                       TestProfile.DATA_SAVER -> {
                           throughputProfiles?.schedulerDataSaver ?: ProfileSdk.LIGHT
                       }
                       TestProfile.HIGH_PRECISION -> {
                           throughputProfiles?.schedulerHighPrecision ?: ProfileSdk.HEAVY
                       }
                   }
               } else {
                   when (preferencesRepository.getSchedulerMobileProfile()) {
                       TestProfile.DATA_SAVER -> {
                           throughputProfiles?.schedulerDataSaver ?: ProfileSdk.LIGHT
                       }
                       TestProfile.HIGH_PRECISION -> {
                           throughputProfiles?.schedulerHighPrecision ?: ProfileSdk.HEAVY
                       }
                   }
               }
            }
        }
    }

    /**
     * One WeplanDate instance is shared, so every enabled test type gets the same last-run
     * timestamp.
     */
    private suspend fun saveSchedulerDate(pingChecked: Boolean, speedTestChecked: Boolean, webChecked: Boolean) {
        Logger.Log.debug("TestController - saveSchedulerDate()")
        val date = WeplanDate()
        if (pingChecked) preferencesRepository.setSchedulerLastPing(date)
        if (speedTestChecked) preferencesRepository.setSchedulerLastNetworkSpeed(date)
        if (!webChecked) return
        preferencesRepository.setSchedulerLastWebBrowsing(date)
    }

    /**
     * Returns without storing anything or notifying testListener when any speed-phase error was
     * recorded.
     */
    private suspend fun saveTest(temporalId: String, sdk: ModeSdk, pingChecked: Boolean,
                                 speedTestChecked: Boolean, webChecked: Boolean) {
        if (error) return

        testListener?.onFinish()
        Logger.Log.debug("TestController - saveTest()")
        // The subscription id is read fresh here. A missing connection type is stored as UNKNOWN,
        // and the service provider is always empty.
        val testDataModel = TestDataModel(
            testId = temporalId,
            mode = sdk,
            subscriptionId = this.networkRepository.getSimSubscriptionId(),
            connectionType = this.connectionType ?: ConnectionType.UNKNOWN,
            networkName = this.connectionName,
            serviceProvider = "",
            timestamp = WeplanDate().millis,
            throughputDownload = TestStat.Download.value,
            throughputUpload = TestStat.Upload.value,
            performanceLatency = TestStat.Latency.value,
            performanceJitter = TestStat.Jitter.value,
            performancePacketLoss = TestStat.PacketLoss.value,
            webBrowsingTotal = TestStat.WebBrowser.value,
            webBrowsingRequest = TestStat.Request.value,
            webBrowsingProcessing = TestStat.Processing.value,
            webBrowsingResponse = TestStat.Response.value,
            webUrl = TestStat.WebBrowser.webUrl
        )
        this.testDataRepository.insert(testDataModel)
        // Only scheduled runs update the last-run dates that the scheduler reads.
        if (sdk == ModeSdk.Auto) {
            saveSchedulerDate(pingChecked, speedTestChecked, webChecked)
        }
    }

    fun closeErrorDialog() {
        showErrorDialog = false
    }

    /**
     * Although it suspends, it blocks an IO thread on the latches for up to 60 + 30 seconds.
     * onFinish is called exactly once on every path: the early return for a running test or the
     * finally block.
     */
    suspend fun doTest(speedTestChecked: Boolean, pingChecked: Boolean, webChecked: Boolean,
                       sdk: ModeSdk, onFinish: () -> Unit) {

        withContext(Dispatchers.IO) {
            if (testRunning) {
                onFinish()
                return@withContext
            }

            val temporalId = generateTemporalId(WeplanDate())
            try {
                Logger.Log.debug("TestController - initTest()")

                testRunning = true
                testMode = sdk
                clearError()

                // Clears the previous run's statistics and connection type before the type is read
                // again on the next lines.
                resetTest()
                // A CountDownLatch cannot be reset, so a new one is created for the web phase.
                var latch = CountDownLatch(1)
                testId = temporalId
                connectionType = networkRepository.getCurrentConnection()

                doSpeedTest(temporalId, speedTestChecked, pingChecked, sdk) { latch.countDown() }

                // A speed timeout counts as a speed error. onErrorTest aborts the SDK test, and
                // both the web phase and the save are skipped.
                if (!latch.await(60, TimeUnit.SECONDS)) {
                    onErrorTest(false, "SpeedTest Timeout")
                } else {
                    latch = CountDownLatch(1)

                    doWebTest(temporalId, webChecked, sdk) { latch.countDown() }

                    // A web timeout only resets the web statistics, so the save below still runs.
                    if (!latch.await(30, TimeUnit.SECONDS)) {
                        onErrorTest(true, "WebTest Timeout")
                    }
                    // Re-read so the stored type and network name describe the connection at the
                    // end of the run.
                    connectionType = networkRepository.getCurrentConnection()
                    connectionName = when (connectionType) {
                        ConnectionType.WIFI -> networkRepository.getSsid()
                        ConnectionType.MOBILE -> networkRepository.getCarrier().orEmpty()
                        null, ConnectionType.UNKNOWN -> ""
                    }
                    simSubscriptionId = networkRepository.getSimSubscriptionId()
                    saveTest(temporalId, sdk, pingChecked, speedTestChecked, webChecked)
                }

            } catch (e: Exception) {
                onErrorTest(false, "SpeedTest Timeout")
            } finally {
                // Success is reported as !error, so a run with only web-test errors is logged as
                // successful.
                analyticsRepository.logTestDone(!error, sdk, pingChecked, speedTestChecked, webChecked)
                testRunning = false
                onFinish()
            }
        }
    }

    /**
     * Called from listener callbacks and from doTest. Web errors reset only the web statistics,
     * while speed errors abort the SDK, reset every stat handled by resetTest, and set error.
     */
    fun onErrorTest(isWebTestError: Boolean, errorMessage: String) {
        if (isWebTestError) {
            Logger.Log.debug("TestController - webError")
            TestStat.WebBrowser.resetTest()
        } else {
            Logger.Log.debug("TestController - onErrorTest")
            val sdkResourcesController = SdkResourcesController
            // Aborts only when the SDK reports that a test is still running.
            if (sdkResourcesController.repositoryProvider.speedTestRepository.isRunning()) {
                sdkResourcesController
                    .repositoryProvider.speedTestRepository.abortAll()
            }
            // Also clears connectionType and connectionName. doTest sets them again before saving
            // only on the paths that save.
            resetTest()
            error = true
            speedTestRunning = false
            speedTestProgress = null
        }

        this.errorMessage = errorMessage
        if (testMode == ModeSdk.Manual) {
            showErrorDialog = true
        }
        // Clears testRunning straight away; doTest's finally block clears it again.
        testRunning = false
        webTestRunning = false
    }

    fun setOnTestListener(listener: TestListener) {
        this.testListener = listener
    }

    /**
     * Resets the download, upload, ping and web-browser statistics along with the connection
     * fields. It is called at construction, at the start of every run and on speed errors.
     */
    fun resetTest() {
        connectionName = ""
        connectionType = null
        TestStat.Download.resetTest()
        TestStat.Upload.resetTest()
        TestStat.Ping.resetTest()
        TestStat.WebBrowser.resetTest()
    }

    /**
     * Fallback profile names that getProfile uses when no throughput profiles are stored.
     */
    object ProfileSdk {
        const val LIGHT = "light"
        const val HEAVY = "heavy"
    }

}
