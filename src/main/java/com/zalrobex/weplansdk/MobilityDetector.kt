/*
 * Chooses which source produces mobility activity events and switches it when remote settings
 * change. getEventDetector picks a source once and caches it. A change listener, added to the
 * remote config when settingsRepository is first used, calls onAvailabilityChanged. That method
 * picks a source again and passes the new one to the old one's subscribe. A supported, enabled SDK
 * that lacks the activity recognition permission gets the MobilityMonitor built on the interval
 * detector; every other case gets MobilityTriggerController.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Build
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

internal class MobilityDetector(private val context: Context,
                                private val eventDetectorProvider: EventDataProvider) {

    private var currentDetector: Subscribable<DetectedActivityType>? = null

    private val settingsManager
            by lazy {
                CallbackConfig.SdkMobilityIntervalConfig {
                    onAvailabilityChanged((it as SettingsContract).isEnabled)
                }
            }

    /**
     * The listener is attached only on first use, inside isMobilityEnabled, which runs only when
     * sdkSupported is true.
     */
    private val settingsRepository
            by lazy {
                InfoProviderHolder.getProvider(context)
                    .getRemoteConfig()
                    .apply {
                        addChangeListener(settingsManager)
                    }
            }

    /**
     * Needs both the device OS check and an app target SDK of at least Q; it is computed once at
     * construction.
     */
    private val sdkSupported =
        OSVersionUtils.isGreaterOrEqualThanQ()
                && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q


    private val sensorWindowDetector by lazy {
        SensorListWindowDetector(context)
            .apply {
                Logger.tag("Mobility").info("Selected SensorListWindowEventDetector")
            }
    }

    private val windowDetector by lazy {
        MobilityIntervalEventDetector(
                eventDetectorProvider = eventDetectorProvider,
                repositoryProvider = InfoProviderHolder.getProvider(context))
    }

    private val statusDetector: MobilityTriggerController by lazy {
        MobilityTriggerController(context)
            .apply {
                Logger.tag("Mobility").info("Selected MobilityStatusEventDetector")
            }
    }

    private val sensorDetector: MobilityMonitor by lazy {
        MobilityMonitor(windowDetector)
    }

    /**
     * Reading these getters creates the underlying detectors lazily; selection never uses
     * sensorWindowDetector.
     */
    val mobilityWindow: MobilityIntervalEventDetector
        get() = windowDetector

    val sensorProvider: ToggleableFeature
        get() = sensorWindowDetector

    /**
     * Returns false when the SDK is unsupported or mobility is disabled, so both cases fall
     * through to statusDetector.
     */
    private fun isPermissionMissing(): Boolean {

        val isAvailable = sdkSupported
        Logger.tag("Mobility").info("available: $isAvailable")

        if (!isAvailable) {
            return false
        }

        val isEnabled = isMobilityEnabled()
        Logger.tag("Mobility").info("enabled: $isEnabled")
        if (!isEnabled) {
            return false
        }

        val isMobilityPermissionGranted =
            PermissionChecker
                .isGranted(context, SdkPermission.ACTIVITY_RECOGNITION)

        Logger.tag("Mobility").info("permission: $isMobilityPermissionGranted")
        return !isMobilityPermissionGranted
    }

    private fun onAvailabilityChanged(isEnabled: Boolean) {
        // Skips when the flag already matches the current choice: enabled with MobilityMonitor
        // active, or disabled with anything else, including a null detector. Enabled while
        // statusDetector is active still selects again, and that may keep statusDetector when the
        // permission is granted.
        if (!sdkSupported || isEnabled == isSensorDetectorSelected())
            return

        val prev = currentDetector
        Logger.info("Previous mobility event detector: ${prev?.javaClass?.simpleName}")
        val current = selectDetector()

        prev?.subscribe(current)
        currentDetector = current

        Logger.info("Current mobility event detector: ${current.javaClass.simpleName}")
    }

    // Without the activity recognition permission the interval based detector is used
    private fun selectDetector(): Subscribable<DetectedActivityType> =
        if (isPermissionMissing()) sensorDetector else statusDetector

    private fun isSensorDetectorSelected(): Boolean = currentDetector is MobilityMonitor

    private fun isMobilityEnabled(): Boolean = settingsRepository.getConfig().getSettingsContract().isEnabled

    @Synchronized
    fun getEventDetector(): EventSource<DetectedActivityType> {
        return currentDetector ?: run {
            currentDetector = selectDetector().apply {
                Logger.info("Init mobility event detector: ${this.javaClass.simpleName}")
            }
            currentDetector!!
        }
    }
}
