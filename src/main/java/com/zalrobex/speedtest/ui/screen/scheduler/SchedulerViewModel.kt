/*
 * Keeps the scheduler screen's settings in the preferences repository and exposes them as flows
 * read straight from it. Each change handler launches a coroutine in viewModelScope that writes
 * one raw Int, so the matching flow then emits the new value. setDefaultValues fills all five
 * settings once from the repository's stored defaults: it turns them into enums, saves their
 * ordinals and then marks the job done. runScheduler and onBackgroundLocationRequest only pass
 * through to the WorkManager and analytics repositories.
 */
package com.zalrobex.speedtest.ui.screen.scheduler

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import com.zalrobex.speedtest.common.enums.TestProfile
import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepository
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import kotlinx.coroutines.launch

class SchedulerViewModel(
    private val preferencesRepository: PreferencesRepository,
    private val workManagerSchedulerRepository: WorkManagerSchedulerRepository,
    private val analyticsRepository: FirebaseAnalyticsRepository

) : ViewModel() {

    /**
     * These flows come from the repository unchanged; nothing here caches or maps them, so they
     * carry the stored Int values.
     */
    val pingFrequency = preferencesRepository.getPingFrequencyFlow
    val networkSpeedFrequency = preferencesRepository.getNetworkSpeedFrequencyFlow
    val webBrowsingFrequency = preferencesRepository.getWebBrowsingFrequencyFlow
    val wifiProfile = preferencesRepository.getSchedulerWifiProfileFlow
    val mobileProfile = preferencesRepository.getSchedulerMobileProfileFlow

    fun runScheduler() = workManagerSchedulerRepository.runScheduler()

    /**
     * The value is stored unchecked, and onSaveChanges writes enum ordinals to the same setting,
     * so both paths share one store.
     */
    fun onPingFrequencyValueChange(value: Int) {
        viewModelScope.launch {
            preferencesRepository.setPingFrequency(value)
        }
    }

    fun onNetworkSpeedFrequencyValueChange(value: Int) {
        viewModelScope.launch {
            preferencesRepository.setNetworkSpeedFrequency(value)
        }
    }

    fun onWebBrowsingFrequencyValueChange(value: Int) {
        viewModelScope.launch {
            preferencesRepository.setWebBrowsingFrequency(value)
        }
    }

    fun onWifiProfileValueChange(value: Int) {
        viewModelScope.launch {
            preferencesRepository.setSchedulerWifiProfile(value)
        }
    }

    fun onMobileProfileValueChanged(value: Int) {
        viewModelScope.launch {
            preferencesRepository.setSchedulerMobileProfile(value)
        }
    }

    /**
     * Each enum is written as its ordinal, so reordering the SchedulerFrequency or TestProfile
     * constants would change what already-stored numbers mean.
     */
    private suspend fun onSaveChanges(
        pingFrequency: SchedulerFrequency,
        networkSpeedFrequency: SchedulerFrequency,
        webBrowsingFrequency: SchedulerFrequency,
        wifiProfile: TestProfile,
        mobileProfile: TestProfile
    ) {
        preferencesRepository.setPingFrequency(pingFrequency.ordinal)
        preferencesRepository.setNetworkSpeedFrequency(networkSpeedFrequency.ordinal)
        preferencesRepository.setWebBrowsingFrequency(webBrowsingFrequency.ordinal)
        preferencesRepository.setSchedulerWifiProfile(wifiProfile.ordinal)
        preferencesRepository.setSchedulerMobileProfile(mobileProfile.ordinal)
    }

    fun onBackgroundLocationRequest(isBackground: Boolean) {
        analyticsRepository.logBackgroundLocationRequest(isBackground)
    }

    fun setDefaultValues() {
        viewModelScope.launch {
            // The first-set flag is written only after all five saves finish, so if the coroutine
            // is cancelled partway the defaults are applied again on the next call.
            val isFirstSet = preferencesRepository.getSchedulerFirstSet()
            if (!isFirstSet) {
                val schedulerDefaultValues = preferencesRepository.getSchedulerDefaultValues()

                val pingFrequency = SchedulerFrequency.getFromKey(schedulerDefaultValues?.ping?.periodicity)
                val networkSpeedFrequency = SchedulerFrequency.getFromKey(schedulerDefaultValues?.networkSpeed?.periodicity)
                val webBrowsingFrequency = SchedulerFrequency.getFromKey(schedulerDefaultValues?.web?.periodicity)

                // Both connection profiles come from the networkSpeed section of the defaults, not
                // from the ping or web sections.
                val wifi = TestProfile.getFromKey(schedulerDefaultValues?.networkSpeed?.profileWifi)
                val mobile = TestProfile.getFromKey(schedulerDefaultValues?.networkSpeed?.profileMobile)

                onSaveChanges(
                    pingFrequency = pingFrequency,
                    networkSpeedFrequency = networkSpeedFrequency,
                    webBrowsingFrequency = webBrowsingFrequency,
                    wifiProfile = wifi,
                    mobileProfile = mobile,
                )
                preferencesRepository.setSchedulerFirstSet(true)
            }
        }
    }
}
