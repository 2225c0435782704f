/*
 * Picks the start route of the navigation graph from the stored terms-acceptance flag and the OS
 * version, and forwards screen-view labels to analytics after logging them.
 */
package com.zalrobex.speedtest.ui.navigation

import android.os.Build
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import com.zalrobex.utils.logger.Logger
import androidx.lifecycle.ViewModel

class NavigationViewModel(
    private val preferencesRepository: PreferencesRepository,
    private val analyticsRepository: FirebaseAnalyticsRepository,
) : ViewModel() {

    /**
     * The preference is read again on each access, giving Main once terms are accepted and Welcome
     * otherwise.
     */
    val firstScreen: String
        get() = if (preferencesRepository.getTermsAccepted()) NavItem.Main.baseRoute else NavItem.Welcome.baseRoute

    /**
     * Android 12 (API 31) and later go straight to firstScreen, while older versions start at
     * Splash.
     */
    val startDestination: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            firstScreen
        } else {
            NavItem.Splash.baseRoute
        }

    /**
     * Logs the label at debug level, then passes it unchanged to the analytics repository.
     */
    fun logScreenTracking(destinationLabel: String) {
        Logger.Log.debug("logScreenTracking - $destinationLabel")
        analyticsRepository.logScreenTracking(destinationLabel)
    }

}
