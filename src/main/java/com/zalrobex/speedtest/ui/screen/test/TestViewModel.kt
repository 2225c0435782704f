/*
 * Backs the test screen: it holds which of the ping, speed and web tests are selected, starts a
 * run through TestController, and re-exposes the controller's live state to the UI. On creation it
 * registers itself as the controller's listener, so that onFinish can decide whether to show the
 * rating prompt. It also starts a one-second polling loop on the main looper that refreshes the
 * connection type and name. That loop stops when onCleared is called. onRating records a score
 * once per prompt; onCloseRating clears it.
 */
package com.zalrobex.speedtest.ui.screen.test

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.common.controller.TestController
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.common.util.enableWeplanSdk
import com.zalrobex.speedtest.domain.listener.TestListener
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.NetworkRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.WeplanSdk
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.random.Random

class TestViewModel(
    private val testController: TestController,
    private val networkRepository: NetworkRepository,
    private val context: Context,
    private val preferencesRepository: PreferencesRepository,
    private val analyticsRepository: FirebaseAnalyticsRepository
) : ViewModel(), TestListener {

    /**
     * Emits true until a rating has been submitted.
     */
    val ratingCardVisible = preferencesRepository.ratingSubmittedFlow
        .map { !it }

    /**
     * This is false only when all three tests are unchecked.
     */
    val anyTestChecked: Boolean
        get() = pingChecked || speedTestChecked || webChecked

    var pingChecked by mutableStateOf(true)
        private set
    var speedTestChecked by mutableStateOf(true)
        private set
    var webChecked by mutableStateOf(true)
        private set

    fun onPingCheckedChange(checked: Boolean) {
        pingChecked = checked
    }

    fun onSpeedTestCheckedChange(checked: Boolean) {
        speedTestChecked = checked
    }

    fun onWebCheckedChange(checked: Boolean) {
        webChecked = checked
    }

    /**
     * The current checkbox values are read when the coroutine starts, in manual SDK mode, with an
     * empty completion callback.
     */
    fun initTest() {
        analyticsRepository.logLocationCheck()
        viewModelScope.launch {
            testController.doTest(
                speedTestChecked = speedTestChecked,
                pingChecked = pingChecked,
                webChecked = webChecked,
                sdk = ModeSdk.Manual
            ) {}
        }
    }

    /**
     * These getters read the controller on every access, so they reflect its current state.
     */
    val speedTestProgress
        get() = testController.speedTestProgress
    val testRunning
        get() = testController.testRunning
    val testMode
        get() = testController.testMode
    val errorMessage
        get() = testController.errorMessage
    val showErrorDialog
        get() = testController.showErrorDialog

    fun closeErrorDialog() {
        testController.closeErrorDialog()
    }

    val permissionsDenied
        get() = preferencesRepository.permissionsDenied

    var connectionType by mutableStateOf<ConnectionType>(ConnectionType.UNKNOWN)
        private set
    var connectionName by mutableStateOf<String?>("")
        private set

    /**
     * Tied to the main looper, so the polling runnable updates Compose state on the main thread.
     */
    val connectionHandler = Handler(Looper.getMainLooper())

    fun setPermissionDenied() {
        viewModelScope.launch {
            preferencesRepository.setPermissionsDenied(permissionDenied = true)
        }
    }

    fun onLocationRequest(granted: Boolean) {
        analyticsRepository.logLocationRequest(granted)
    }

    fun onLocationGrant() {
        networkRepository.updateCurrentCarrier()
        analyticsRepository.logLocationGrant()
    }

    /**
     * A rating of 0 means no rating yet, and onRating relies on that value.
     */
    var testRating by mutableIntStateOf(0)
    var testRatingVisible by mutableStateOf<Boolean>(false)
    var isTestRated by mutableStateOf<Boolean>(false)

    init {
        testController.setOnTestListener(this)
        // The reset is skipped when a run is in progress, so recreating this view model mid-test
        // keeps that run's state.
        if (!testController.testRunning) {
            testController.resetTest()
        }

        // The carrier listener starts only once the user id has more than one character; the
        // polling loop repeats this check, so it starts once an id becomes available.
        if (WeplanSdk.getUserId(context).length > 1 && !networkRepository.carrierListenerInitialized) {
            networkRepository.initCarrierListener()
        }

        // Refreshes the current connection type and name every second
        connectionHandler.postDelayed(object : Runnable {
            override fun run() {
                if (WeplanSdk.getUserId(context).length > 1 && !networkRepository.carrierListenerInitialized) {
                    networkRepository.initCarrierListener()
                }
                connectionType = networkRepository.getCurrentConnection()
                // The name is empty for UNKNOWN, the SSID for WIFI and the carrier for MOBILE.
                connectionName = when (connectionType) {
                    ConnectionType.UNKNOWN -> {
                        ""
                    }
                    ConnectionType.WIFI -> {
                        networkRepository.getSsid()
                    }
                    ConnectionType.MOBILE -> {
                        networkRepository.getCarrier()
                    }
                }
                // The runnable reschedules itself, so the loop runs until onCleared removes it.
                connectionHandler.postDelayed(this, 1000)
            }
        }, 1000)
    }

    override fun onCleared() {
        // Passing null removes every pending callback, which ends the polling loop.
        connectionHandler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    override fun onFinish() {
        Logger.debug("onFinish()")
        val testAppearanceRating = preferencesRepository.getTestRatingAppearance()
        // Random.nextDouble is in [0, 1), so an appearance value of 0.3 shows the prompt after
        // about 30% of finished tests; 0 never shows it, and 1 or more always does.
        testRatingVisible = Random.nextDouble() < testAppearanceRating
    }

    /**
     * Resetting testRating to 0 lets the next prompt accept a new rating.
     */
    fun onCloseRating() {
        testRatingVisible = false
        isTestRated = false
        testRating = 0
    }

    fun onRating(rating: Int) {
        // Only the first rating per prompt is stored; it is sent as a score out of 5 under the
        // current test id.
        if (testRating == 0) {
            testRating = rating
            SdkResourcesController
                .repositoryProvider
                .getScoreRepository()
                .updateScore(
                    id = testController.testId,
                    score = rating,
                    maxScore = 5
                )
            viewModelScope.launch {
                // isTestRated becomes true one second after the rating is given.
                delay(1000)
                isTestRated = true
            }
        }
    }

    fun enableWeplanSdk() {
        // Passes along the stored data-collection preference.
        context.enableWeplanSdk(analyticsRepository, preferencesRepository.getDataCollection())
    }
}
