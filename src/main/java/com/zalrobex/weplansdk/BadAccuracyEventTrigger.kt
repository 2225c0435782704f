/*
 * Watches location events and raises the location priority to HighAccuracy when a fix's accuracy
 * value exceeds a remotely configured threshold and the current mobility state's default location
 * profile is HIGH. The enabled flag records that this trigger raised the priority, and only then
 * does a later fix within the threshold restore the state's normal settings. enable attaches the
 * listener to the location event detector, and disable detaches it and reapplies the normal
 * settings. Every settings lookup uses an empty voice call state and COVERAGE_ON, so only the
 * mobility state varies.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.logger.Logger

class BadAccuracyEventTrigger(private val context: Context): Toggleable {

    /**
     * True only from the moment this trigger switches to HighAccuracy until the next fix that is
     * not beyond the threshold.
     */
    private var enabled: Boolean = false

    private val configRepository by lazy { context.repositoryProvider().getRemoteConfig() }

    private val locationManager by lazy { context.repositoryProvider().getLocationSettingsRepository() }

    private val sensorManager: EventSource<LocationEvent> by lazy { context.getStorage().getLocationEventDetector() }

    private val stateSource: EventSource<DetectedActivityType> by lazy { context.getStorage().getMobilityStatusEventDetector() }

    private val listener: NamedEventListener<LocationEvent> = object: NamedEventListener<LocationEvent> {

        override fun onNewEvent(event: LocationEvent) {
            val state = getState()
            // All three conditions must hold. If HighAccuracy is already the current priority, the
            // trigger leaves enabled false and does not touch the settings.
            if (isAccuracyBeyondThreshold(event) && hasHighPriority(state) && !isHighAccuracyEnabled()) {
                enabled = true
                updateHighAccuracySettings(state)
            } else if (enabled && !isAccuracyBeyondThreshold(event)) {
                enabled = false
                updateSettings(state)
            }
        }
    }

    /**
     * The threshold is the maxSamples field of the custom KPI settings, which must be a Settings2
     * for the cast to succeed.
     */
    private fun getAccuracyThreshold() = (configRepository.getConfig().getCustomGenKpi().custom as Settings2).maxSamples

    /**
     * Falls back to UNKNOWN when the mobility detector has no data yet.
     */
    private fun getState() = stateSource.getData() ?: DetectedActivityType.UNKNOWN

    override fun disable() {
        try {
            Logger.info("Disabling BadAccuracy Trigger")
            sensorManager.removeListener(listener)

            // Reapplies the normal settings on disable even when this trigger never raised the
            // priority.
            updateSettings(getState())
        } catch (e: Exception) {
            StatsController.notifyHostApp("Error disabling BadAccuracyEventTrigger", e)
        }
    }

    override fun enable() {
        try {
            Logger.info("Enabling BadAccuracy Trigger")
            sensorManager.attachListener(listener)
        } catch (e: Exception) {
            StatsController.notifyHostApp("Error enabling BadAccuracyEventTrigger", e)
        }
    }

    // Events without a location never count as bad accuracy
    private fun isAccuracyBeyondThreshold(event: LocationEvent) = event.location?.let { it.accuracy > getAccuracyThreshold() } ?: false

    private fun hasHighPriority(state: DetectedActivityType): Boolean {
        val defaultPolicy = locationManager.getPolicy().getLocationProfile(VoiceCallState.EmptyVoiceCallState.INSTANCE, CoverageStatus.COVERAGE_ON, state)
        return defaultPolicy == DataUsageLevel.HIGH
    }

    private fun updateSettings(state: DetectedActivityType) = locationManager.updateSettings(locationManager.getSettings(VoiceCallState.EmptyVoiceCallState.INSTANCE, CoverageStatus.COVERAGE_ON, state))

    private fun updateHighAccuracySettings(state: DetectedActivityType) = locationManager.updateSettings(HighAccuracySettings(locationManager.getSettings(VoiceCallState.EmptyVoiceCallState.INSTANCE, CoverageStatus.COVERAGE_ON, state)))

    private fun isHighAccuracyEnabled() = locationManager.getCurrentSettings()?.getPriority() == WeplanLocationSettings.LocationPriority.HighAccuracy

    /**
     * Passes every value of the wrapped settings through unchanged, except the priority, which is
     * always HighAccuracy.
     */
    class HighAccuracySettings(private val weplanLocationSettings: WeplanLocationSettings) : WeplanLocationSettings {

        override fun getIntervalInMillis() = weplanLocationSettings.getIntervalInMillis()

        override fun getMinIntervalInMillis() = weplanLocationSettings.getMinIntervalInMillis()

        override fun getMaxEvents() = weplanLocationSettings.getMaxEvents()

        override fun getExpirationDurationInMillis() = weplanLocationSettings.getExpirationDurationInMillis()

        override fun getMaxIntervalInMillis() = weplanLocationSettings.getMaxIntervalInMillis()

        override fun getMaxElapsedTime() = weplanLocationSettings.getMaxElapsedTime()

        override fun getPriority() = WeplanLocationSettings.LocationPriority.HighAccuracy
    }
}
