/*
 * Wraps a shared TestController for the overlay: creating the view model registers it as the
 * controller's listener and prepares a fresh test, and onRunTest launches a run. The companion
 * Factory builds it from four CreationExtras entries, so the caller must put every dependency into
 * the extras before requesting the view model.
 */
package com.zalrobex.speedtest.ui.screen.overlay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.common.controller.TestController
import com.zalrobex.speedtest.domain.listener.TestListener
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.NetworkRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OverlayViewModel(
    private val testController: TestController,
    private val networkRepository: NetworkRepository,
    private val preferencesRepository: PreferencesRepository,
    private val analyticsRepository: FirebaseAnalyticsRepository
) : ViewModel(), TestListener {

    init {
        testController.setOnTestListener(this)
        // Resetting only when idle means a run already in progress keeps its state if the overlay
        // is recreated mid-test.
        if(!testController.testRunning){
            testController.resetTest()
        }
    }

    /**
     * These are computed getters, so every read reflects the controller's current value instead of
     * one captured at construction.
     */
    val speedTestProgress get() = testController.speedTestProgress

    val testRunning get() = testController.testRunning

    fun onRunTest(){
        // Runs off the main thread, and viewModelScope cancels it when the view model is cleared.
        // Manual mode, the speed test with ping (the results the overlay shows), no web test, and
        // an empty completion callback.
        viewModelScope.launch(Dispatchers.Default) {
            testController.doTest(
                speedTestChecked = true,
                pingChecked = true,
                webChecked = false,
                sdk = ModeSdk.Manual
            ){}
        }
    }

    /**
     * Finish events are accepted but ignored, and the overlay reads test state through the getters
     * above.
     */
    override fun onFinish() {}

    companion object {
        /**
         * Anonymous key objects compare by identity, so the extras must be built with these exact
         * instances.
         */
        val TEST_CONTROLLER_KEY = object : CreationExtras.Key<TestController> {}
        val NETWORK_REPO_KEY = object : CreationExtras.Key<NetworkRepository> {}
        val PREFERENCES_REPO_KEY = object : CreationExtras.Key<PreferencesRepository> {}
        val ANALYTICS_REPO_KEY = object : CreationExtras.Key<FirebaseAnalyticsRepository> {}
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // A missing key yields null and the cast then throws, so creation fails at once
                // instead of building a view model with an absent dependency.
                val testController = this[TEST_CONTROLLER_KEY] as TestController
                val networkRepo = this[NETWORK_REPO_KEY] as NetworkRepository
                val preferencesRepo = this[PREFERENCES_REPO_KEY] as PreferencesRepository
                val analyticsRepo = this[ANALYTICS_REPO_KEY] as FirebaseAnalyticsRepository
                OverlayViewModel(testController, networkRepo, preferencesRepo, analyticsRepo)
            }
        }
    }
}
