/*
 * Backs the privacy-policy screen's data-collection switch and its confirmation dialog. Turning
 * the switch on saves the preference, enables the SDK and logs the change at once. Turning it off
 * only raises the dialog, and nothing is saved until the user confirms through onDeactivate or
 * dismisses it through onCloseDialog.
 */
package com.zalrobex.speedtest.ui.screen.privacypolicy

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrobex.speedtest.common.util.disableWeplanSdk
import com.zalrobex.speedtest.common.util.enableWeplanSdk
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import com.zalrobex.speedtest.domain.usecase.CopyUserIdUseCase
import com.zalrobex.weplansdk.WeplanSdk
import kotlinx.coroutines.launch

class PrivacyPolicyViewModel(
    private val preferencesRepository: PreferencesRepository,
    private val context: Context,
    private val analyticsRepository: FirebaseAnalyticsRepository,
    private val copyUserIdUseCase: CopyUserIdUseCase,
) : ViewModel() {

    /**
     * Compose state read by the UI; only an attempt to uncheck the switch sets it to true.
     */
    var showDialog by mutableStateOf(false)

    /**
     * Read from the repository on each access rather than held as Compose state here.
     */
    val dataCollectionChecked
        get() = preferencesRepository.dataCollection

    fun onCopyId() {
        copyUserIdUseCase(WeplanSdk.Settings.Id(context).userId)
    }

    fun onCloseDialog() {
        showDialog = false
    }

    fun onDeactivate() {
        showDialog = false
        // The preference write runs in a coroutine, so the SDK may be disabled and the event
        // logged before the write finishes.
        viewModelScope.launch {
            preferencesRepository.setDataCollection(false)
        }
        context.disableWeplanSdk()
        analyticsRepository.logDataCollectionSwitch(false)
    }

    fun onDataCollectionCheckedChange(isChecked: Boolean) {
        if (isChecked) {
            viewModelScope.launch {
                preferencesRepository.setDataCollection(true)
            }
            context.enableWeplanSdk(analyticsRepository, true)
            analyticsRepository.logDataCollectionSwitch(true)
        } else {
            // Unchecking leaves the preference and the SDK untouched until the dialog is
            // confirmed.
            showDialog = true
        }
    }

}
