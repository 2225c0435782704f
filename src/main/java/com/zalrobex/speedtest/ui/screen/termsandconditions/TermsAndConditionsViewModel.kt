/*
 * Holds the terms screen's state: two dialog flags and a checkbox flag, kept as Compose state with
 * private setters so that only these handlers change them. Opening either link also sets a plain
 * flag that nothing observes. onAccept saves acceptance to preferences and then reports both flags
 * to analytics.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository

class TermsAndConditionsViewModel(
    private val preferencesRepository: PreferencesRepository,
    private val analyticsRepository: FirebaseAnalyticsRepository
) : ViewModel() {

    /**
     * Set the first time each dialog opens and never reset, not even on dismiss. onAccept can
     * therefore report whether the user ever viewed each text.
     */
    private var privacyShown = false
    private var termsShown = false

    var showPrivacyDialog by mutableStateOf(false)
        private set
    var showTermsDialog by mutableStateOf(false)
        private set

    var termsChecked by mutableStateOf(false)
        private set

    suspend fun onAccept() {
        preferencesRepository.setTermsAccepted(true)
        analyticsRepository.logTermsAccept(termsShown, privacyShown)
    }

    fun onDismissPrivacyDialog() {
        showPrivacyDialog = false
    }

    fun onDismissTermsDialog() {
        showTermsDialog = false
    }

    fun onPrivacyHyperlinkClick() {
        showPrivacyDialog = true
        privacyShown = true
    }

    /**
     * Accepting from inside the terms dialog closes it and ticks the box. Unlike
     * onTermsCheckedChange, it logs no check event.
     */
    fun onTermsAccept() {
        showTermsDialog = false
        termsChecked = true
    }

    /**
     * Only a change to checked is logged. Unchecking logs nothing, and checking again logs again.
     */
    fun onTermsCheckedChange(checked: Boolean) {
        termsChecked = checked
        if (checked) {
            analyticsRepository.logCheckTerms()
        }
    }

    fun onTermsHyperlinkClick() {
        showTermsDialog = true
        termsShown = true
    }
}
