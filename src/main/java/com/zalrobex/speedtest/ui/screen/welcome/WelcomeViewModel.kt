package com.zalrobex.speedtest.ui.screen.welcome

import androidx.lifecycle.ViewModel
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository

class WelcomeViewModel(
    private val analyticsRepository: FirebaseAnalyticsRepository
) : ViewModel() {

    /**
     * The user starts onboarding from the welcome screen.
     */
    fun onStart() {
        analyticsRepository.logWelcomeStart()
    }
}
