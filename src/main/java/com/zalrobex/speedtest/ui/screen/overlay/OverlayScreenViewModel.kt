/*
 * Switches the floating overlay on or off through OverlayService and enables the SDK with the
 * stored data-collection choice. It logs overlay and location events to analytics and reads and
 * stores the permissions-denied flag. It keeps no state and works on the repositories directly.
 */
package com.zalrobex.speedtest.ui.screen.overlay

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrobex.speedtest.common.service.OverlayService
import com.zalrobex.speedtest.common.util.enableWeplanSdk
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import kotlinx.coroutines.launch

class OverlayScreenViewModel(
    private val context: Context,
    private val analyticsRepository: FirebaseAnalyticsRepository,
    private val preferencesRepository: PreferencesRepository
) : ViewModel() {

    fun enableSdk() {
        context.enableWeplanSdk(
            analyticsRepository,
            preferencesRepository.getDataCollection()
        )
    }

    val permissionsDenied
        get() = preferencesRepository.permissionsDenied

    fun onCheckedChange(isChecked: Boolean) {
        // The overlay is shown only when the switch is on and drawing over other apps is allowed.
        // Every other case stops it, including switched on without permission, and the event is
        // logged only when the overlay is shown.
        if (isChecked && Settings.canDrawOverlays(context)) {
            OverlayService.showOverlay(context)
            analyticsRepository.logEvent("overlay_open")
        } else {
            OverlayService.stopOverlay(context)
        }
    }

    fun onLocationGrant() {
        analyticsRepository.logLocationGrant()
    }

    fun onLocationRequest(isBackground: Boolean) {
        analyticsRepository.logLocationRequest(isBackground)
    }

    fun setPermissionDenied() {
        // The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared first,
        // and callers don't wait for it.
        viewModelScope.launch {
            preferencesRepository.setPermissionsDenied(true)
        }
    }

}
