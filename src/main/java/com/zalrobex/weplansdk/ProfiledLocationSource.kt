/*
 * Drives location updates from a settings profile chosen by the current process status, data-SIM
 * coverage and detected mobility, and re-emits each location as an event. Listeners on the three
 * detectors each rebuild the profile with their fresh value, while buildProfile reads the other
 * two inputs from their detectors. applyProfile then pushes the profile to the settings repository
 * only when its level differs from currentProfile, unless a refresh forces it. Each location
 * result is dispatched with a pair of rates computed from eventTimestamps and lastCalculationDate,
 * state kept across calls. stopMonitoring undoes exactly what startMonitoring attached, so it
 * expects a prior start.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.logger.Logger
import java.util.Locale

/**
 * Both repositories default to the ones from InfoProviderHolder's provider for this context and
 * can be replaced by passing others.
 */
internal class ProfiledLocationSource(
    private val context: Context,
    private val profileLocationRepository: LocationSettingsRepository = InfoProviderHolder.getProvider(context).getLocationSettingsRepository(),
    private val remoteConfigRepository: RemoteConfigRepository = InfoProviderHolder.getProvider(context).getRemoteConfig()
) : EventSource2<LocationEvent>() {

    private val processStatusRepository: EventSource<VoiceCallState> = context.getStorage().getProcessStatusDetector()

    /**
     * Millis of each handled location result on Nougat and later; calculateFrequency prunes
     * entries older than the policy's default interval, so only that window is kept.
     */
    private val eventTimestamps: MutableList<Long> = mutableListOf()
    /**
     * Time of the previous frequency calculation; null until the first location, which makes the
     * short rate null for that first event.
     */
    private var lastCalculationDate: WeplanDate? = null

    private val processStatusListener = object : NamedEventListener<VoiceCallState> {
        override fun onNewEvent(event: VoiceCallState) {
            val newProfile = buildProfile(processStatus = event)
            Logger.info("Updating profile due to Process Status change event: $event")
            applyProfile(newProfile)
        }
    }

    /**
     * Level last passed to updateSettings, compared in applyProfile to skip repeat updates; null
     * before any profile is applied.
     */
    private var currentProfile: DataUsageLevel? = null

    /**
     * The mode-change receiver reads LocationManager.isLocationEnabled, which exists from API 28,
     * so it is registered only on Pie and later.
     */
    override fun startMonitoring() {
        Logger.info("Current Location Settings: ${profileLocationRepository.getCurrentSettings()?.toJsonString()}")
        processStatusRepository.attachListener(processStatusListener)
        networkEventRepository.attachListener(coverageListener)
        mobilityRepository.attachListener(mobilityListener)
        profileLocationRepository.addLocationListener(locationListener)
        remoteConfigRepository.addChangeListener(settingsListener)
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            context.registerSafeReceiver(providerChangeReceiver, IntentFilter().apply {
                addAction(LocationManager.MODE_CHANGED_ACTION)
            })
        }
    }

    /**
     * Android's unregisterReceiver throws for a receiver that is not registered, so on Pie and
     * later this needs a prior startMonitoring.
     */
    override fun stopMonitoring() {
        processStatusRepository.removeListener(processStatusListener)
        networkEventRepository.removeListener(coverageListener)
        mobilityRepository.removeListener(mobilityListener)
        profileLocationRepository.removeListener(locationListener)
        remoteConfigRepository.removeChangeListener(settingsListener)

        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            context.unregisterReceiver(providerChangeReceiver)
        }
    }

    /**
     * Rebuilds the profile from current detector values off the calling thread and forces
     * updateSettings even when the level is unchanged.
     */
    override fun refresh() {
        doAsync {
            Logger.info("Force Updating Location through refresh")
            applyProfile(buildProfile(), true)
        }
    }

    override fun getStatusHistory(): DataEventType = DataEventType.ProfiledLocation

    private val locationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    private val providerChangeReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                    // Fires only when the last event held says location is enabled and the device
                    // setting is now off; a null getData() counts as disabled, so nothing is sent.
                    val isLocationEnabled = getData()?.isEnabled ?: false
                    val areDeviceProvidersEnabled = locationManager.isLocationEnabled

                    if (isLocationEnabled && !areDeviceProvidersEnabled) {
                        val event = DisabledLocationEvent(
                            buildProfile(),
                            processStatusRepository.toProcessStatus()
                        )

                        dispatchEvent(event)
                    }
                }
            }
        }
    }

    private val mobilityRepository: EventSource<DetectedActivityType> by lazy {
        context.getStorage().getMobilityStatusEventDetector()
    }

    private val mobilityListener = object : NamedEventListener<DetectedActivityType> {
        override fun onNewEvent(event: DetectedActivityType) {
            val newProfile = buildProfile(activityType = event)
            Logger.info("Updating profile due to Mobility event: $event")
            applyProfile(newProfile)
        }
    }

    private val networkEventRepository: SimRepository by lazy {
        context.getStorage().getMultiSimNetworkDetector()
    }

    private val coverageListener = object : NamedEventListener<SubscriptionEventSource> {
        override fun onNewEvent(event: SubscriptionEventSource) {
            // Only coverage of the data subscription changes the profile; events whose latest
            // snapshot is not the data subscription are ignored.
            if (event.getLatestEvent()?.snapshot?.isDataSubscription() == true) {
                val coverage = (event.getLatestEvent() as NetworkProvider).getNetwork().coverage.coverage
                val newProfile = buildProfile(coverageStatus = coverage)
                Logger.info("Updating profile due to Coverage event: $coverage")
                applyProfile(newProfile)
            }
        }
    }

    private val locationListener: WeplanLocationResultListener by lazy {
        object : WeplanLocationResultListener {
            override fun onLocationAvailabilityChange(isAvailable: Boolean) {}

            override fun onLocationResult(locationResult: WeplanLocationResultReadable) {
                Logger.info("New event on ProfiledLocation")
                locationResult.getLastLocation()?.let {
                    // calculateFrequency uses Collection.removeIf, available from API 24, so older
                    // versions get an empty frequency instead.
                    val frequency = if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                        calculateFrequency()
                    } else {
                        LocationProvider.EmptyLocation.INSTANCE
                    }

                    val event = ProfiledLocationEvent(locationResult, it, processStatusRepository.toProcessStatus(), frequency)
                    dispatchEvent(event)
                }
            }
        }
    }

    /**
     * Any change to the remote profile-location config triggers a forced refresh.
     */
    private val settingsListener: CallbackConfig.SdkProfileLocationConfig by lazy {
        CallbackConfig.SdkProfileLocationConfig {
            refresh()
        }
    }

    private fun EventSource<VoiceCallState>.toProcessStatus(): VoiceCallState {
        return getCurrentData() ?: VoiceCallState.EmptyVoiceCallState.INSTANCE
    }

    /**
     * Each non-null argument replaces one input, so a listener's own event value is used instead
     * of its detector's stored value; null ones fall back to the detector, then to an unknown or
     * empty default.
     */
    private fun buildProfile(processStatus: VoiceCallState? = null,
                               coverageStatus: CoverageStatus? = null,
                               activityType: DetectedActivityType? = null): LocationSettingsRepository.ProfiledSettings {

        val voiceCallState = processStatus ?: processStatusRepository.getCurrentData() ?: VoiceCallState.EmptyVoiceCallState.INSTANCE
        val coverage = coverageStatus ?: (networkEventRepository.getCurrentData()?.getLatestEvent() as NetworkProvider?)?.getNetwork()?.coverage?.coverage ?: CoverageStatus.COVERAGE_UNKNOWN
        val activity = activityType ?: mobilityRepository.getCurrentData() ?: DetectedActivityType.UNKNOWN

        val profile = profileLocationRepository.getPolicy().getProfiledSettings(voiceCallState, coverage, activity)

        return profile
    }

    /**
     * True when registerTime is more than expireTime ms before now, e.g. now 10_000 and expire
     * 5_000: registerTime 4_999 is outdated, 5_000 is kept.
     */
    private fun isOutdated(nowDate: WeplanDate, expireTime: Long, registerTime: Long): Boolean {
        return (nowDate.millis - registerTime) > expireTime
    }

    /**
     * Formats with Locale.US to the given number of decimals and parses the text back, e.g.
     * 12.3456 gives "12.35" and then 12.35; returns -1.0 if either step throws.
     */
    private fun Double.roundTo(digits: Int = 2): Double {
        return try {
            ("%.${digits}f".format(Locale.US, this))
                .replace(",", ".")
                .toDouble()
        } catch (error: Exception) {
            -1.0
        }
    }

    /**
     * The force flag bypasses the same-level check; currentProfile changes only after
     * updateSettings returns, so a throwing update leaves it as before.
     */
    private fun applyProfile(profile: LocationSettingsRepository.ProfiledSettings, force: Boolean = false) {
        if (profile.locationProfile == currentProfile && !force) {
            Logger.info("Not updating location Settings, because is the same profile")
        } else {
            Logger.info("Updating to profile (${profile.locationProfile}): ${profile.toJsonString()}")
            profileLocationRepository.updateSettings(profile)
            currentProfile = profile.locationProfile
        }
    }

    private fun calculateFrequency(): LocationProvider {
        val now = WeplanDateUtils.now()
        // The policy's default interval is the window for the long rate, e.g. 600_000 ms keeps the
        // last ten minutes of timestamps.
        val induceCalculationAfterMs = profileLocationRepository.getPolicy().getConfig().getDefaultIntervalInMillis()
        // The current time is added before pruning, so the list always holds at least this event.
        eventTimestamps += now.millis
        eventTimestamps.removeIf {
            isOutdated(nowDate = now, expireTime = induceCalculationAfterMs, registerTime = it)
        }

        // Events per hour derived from the time elapsed since the previous location
        val avgPeriodInMillis = lastCalculationDate?.let {
            (3_600_000.0 / maxOf(1L, now.millis - it.millis)).roundTo()
        }

        // Events per hour over the timestamps kept within the configured window
        val avgPeriodInManualHours: Double? = eventTimestamps.firstOrNull()
            ?.let {
                // Span from the oldest kept timestamp to now, converted to hours, e.g. 300_000 ms
                // gives about 0.0833 h.
                val periodInMillis = now.millis - it
                periodInMillis / 3_600_000.0
            }?.takeIf { it > 0 }
            ?.takeIf { eventTimestamps.size > 1 }
            ?.let {
                // Count over span, e.g. 4 timestamps over 0.0833 h gives 48.0; null unless the
                // span is positive and more than one timestamp is kept.
                eventTimestamps.size / it
            }?.roundTo()

        // Stored after both rates are computed, so the short rate always measures from the
        // previous location.
        lastCalculationDate = now

        return LocationFrequency(avgPeriodInMillis, avgPeriodInManualHours)
    }

    /**
     * Carries the short rate as longitude2 and the windowed rate as latitude2; either may be null.
     */
    private class LocationFrequency(
        private val longitude2: Double?,
        private val latitude2: Double?
    ) : LocationProvider {
        override fun getLongitude2(): Double? = longitude2

        override fun getLatitude2(): Double? = latitude2
    }

    /**
     * Delegates its VoiceCallState members to the status passed in at dispatch; settings are read
     * from the location result on each access.
     */
    class ProfiledLocationEvent(private val locationResult: WeplanLocationResultReadable,
                                override val weplanLocation: WeplanLocation,
                                private val processStatus: VoiceCallState,
                                override val locationFrequency: LocationProvider,
                                override val isEnabled: Boolean = true) :
        LocationEvent, VoiceCallState by processStatus {
        override val settings: WeplanLocationSettings get() = locationResult.getSettings()

        override fun toString(): String {
            return with(weplanLocation) {
                "location: ($latitude, $longitude)[$accuracy], " +
                        "client: $client, " +
                        "elapsedTime: $elapsedTimeUntilNowInMillis, " +
                        "priority: ${settings.getPriority()}, " +
                        "timestamp: ${date.millis}, " +
                        "appHostForeground: $isMuted, " +
                        "sdkForeground: $isActive, " +
                        "settings: ${settings.toJsonString()}, " +
                        "events/hour (short): ${locationFrequency.getLongitude2()}, " +
                        "events/hour (custom): ${locationFrequency.getLatitude2()}"
            }
        }
    }

    /**
     * Reports location turned off: no location, isEnabled false, an empty frequency, and as
     * settings the profile built when the mode change arrived.
     */
    class DisabledLocationEvent(override val settings: LocationSettingsRepository.ProfiledSettings, private val processStatus: VoiceCallState) :
        LocationEvent, VoiceCallState by processStatus {
        override val weplanLocation: WeplanLocation? get() = null
        override val isEnabled: Boolean = false
        override val locationFrequency: LocationProvider = LocationProvider.EmptyLocation.INSTANCE

        override fun toString(): String {
            return "No location available, it has been disabled by user"
        }
    }

}
