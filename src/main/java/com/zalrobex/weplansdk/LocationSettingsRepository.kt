/*
 * Chooses location request settings from three inputs: VoiceCallState, CoverageStatus and
 * DetectedActivityType. A LocationPolicy first turns these into a DataUsageLevel through its
 * LocationConfig. It then maps that level to one settings object and wraps both in
 * ProfiledLocationSettings. The repository's getSettings goes through getPolicy, so the policy
 * decides both steps. DefaultLocationPolicy with DefaultLocationConfig gives fixed choices, and
 * fromJson builds a policy from JSON instead. The four settings objects differ in request
 * interval, interval bounds and priority.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority

interface LocationSettingsRepository : WeplanLocationRepository {

    /**
     * Settings that also report the DataUsageLevel they were picked for.
     */
    interface ProfiledSettings : WeplanLocationSettings {
        val locationProfile: DataUsageLevel
    }

    /**
     * getPolicy is called again on every request, so a different policy returned later takes
     * effect on the next call.
     */
    fun getSettings(
        processStatus: VoiceCallState,
        coverageService: CoverageStatus,
        mobilityStatus: DetectedActivityType
    ): WeplanLocationSettings {
        return getPolicy().getProfiledSettings(processStatus, coverageService, mobilityStatus)
    }

    fun getPolicy(): LocationPolicy

    interface LocationPolicy {

        companion object {
            /**
             * Created on the first fromJson call, not when the interface is loaded.
             */
            private val serializer by lazy { SerializerFactory.createSerializer(LocationPolicy::class.java) }

            // Parses a policy from its JSON form; null input gives null
            fun fromJson(json: String?): LocationPolicy? {
                return json?.let { serializer.parseObject(it) }
            }
        }

        fun getIntenseSettings(): WeplanLocationSettings

        /**
         * Resolves the level in strict priority: process status first, then coverage, then
         * mobility. For example, with isMuted false, COVERAGE_ON and IN_VEHICLE, the default
         * config gives LOW. The same inputs with COVERAGE_OFF give BALANCED and ignore mobility.
         */
        fun getLocationProfile(processStatus: VoiceCallState, coverageService: CoverageStatus, mobilityStatus: DetectedActivityType): DataUsageLevel {
            // When isMuted is true, the process profile is returned whatever the coverage and
            // activity are.
            if (processStatus.isMuted()) {
                return getConfig().getProcessProfile()
            }
            // Off, null and limited coverage settle the level alone; only ON, SIM_UNAVAILABLE and
            // UNKNOWN fall through to the activity. Neither when has an else branch, so a value
            // added to these types must be handled here before the code compiles.
            return when (coverageService) {
                CoverageStatus.COVERAGE_OFF -> getConfig().getCoverageOffProfile()
                CoverageStatus.COVERAGE_NULL -> getConfig().getCoverageNullProfile()
                CoverageStatus.COVERAGE_LIMITED -> getConfig().getCoverageLimitedProfile()
                CoverageStatus.COVERAGE_ON, CoverageStatus.COVERAGE_SIM_UNAVAILABLE, CoverageStatus.COVERAGE_UNKNOWN -> when (mobilityStatus) {
                    DetectedActivityType.WALKING -> getConfig().getWalkingProfile()
                    DetectedActivityType.ON_BICYCLE -> getConfig().getOnBicycleProfile()
                    DetectedActivityType.ON_FOOT -> getConfig().getOnFootProfile()
                    DetectedActivityType.RUNNING -> getConfig().getRunningProfile()
                    DetectedActivityType.STILL -> getConfig().getStillProfile()
                    DetectedActivityType.TILTING -> getConfig().getTiltingProfile()
                    DetectedActivityType.IN_VEHICLE -> getConfig().getInVehicleProfile()
                    DetectedActivityType.UNINITIALIZED, DetectedActivityType.UNKNOWN -> getConfig().getUnknownProfile()
                }
            }
        }

        fun getLowSettings(): WeplanLocationSettings

        /**
         * Example: HIGH from getLocationProfile selects getHighSettings. Under
         * DefaultLocationPolicy that is PreciseLocationSettings, with a 60,000 ms interval.
         */
        fun getProfiledSettings(processStatus: VoiceCallState, coverageService: CoverageStatus, mobilityStatus: DetectedActivityType): ProfiledSettings {
            val profile = getLocationProfile(processStatus, coverageService, mobilityStatus)
            val settings = when (profile) {
                DataUsageLevel.NONE -> getNoPowerSettings()
                DataUsageLevel.HIGH -> getHighSettings()
                DataUsageLevel.INTENSE -> getIntenseSettings()
                DataUsageLevel.LOW -> getLowSettings()
                DataUsageLevel.BALANCED -> getBalancedSettings()
            }
            // Coverage and mobility are kept only for toString; the profile is exposed as
            // locationProfile.
            return ProfiledLocationSettings(coverageService, mobilityStatus, profile, settings)
        }

        fun getBalancedSettings(): WeplanLocationSettings
        fun getNoPowerSettings(): WeplanLocationSettings
        fun getHighSettings(): WeplanLocationSettings
        fun getConfig(): LocationConfig
    }

    /**
     * Supplies the level for each situation. getLocationProfile reads every getter here except
     * getDefaultIntervalInMillis.
     */
    interface LocationConfig {
        fun getCoverageLimitedProfile(): DataUsageLevel
        fun getCoverageNullProfile(): DataUsageLevel
        fun getCoverageOffProfile(): DataUsageLevel
        fun getInVehicleProfile(): DataUsageLevel
        fun getOnBicycleProfile(): DataUsageLevel
        fun getOnFootProfile(): DataUsageLevel
        fun getProcessProfile(): DataUsageLevel
        fun getStillProfile(): DataUsageLevel
        fun getRunningProfile(): DataUsageLevel
        fun getTiltingProfile(): DataUsageLevel
        fun getUnknownProfile(): DataUsageLevel
        fun getWalkingProfile(): DataUsageLevel
        fun getDefaultIntervalInMillis(): Long

        /**
         * LOW for vehicle and bicycle; HIGH for walking, running, on foot, limited or null
         * coverage and the process case; BALANCED for the rest. No situation maps to NONE or
         * INTENSE, so getLocationProfile never picks those levels with this config. The default
         * interval is 60,000 ms, one minute.
         */
        object DefaultLocationConfig : LocationConfig {
            override fun getCoverageLimitedProfile(): DataUsageLevel = DataUsageLevel.HIGH
            override fun getCoverageNullProfile(): DataUsageLevel = DataUsageLevel.HIGH
            override fun getCoverageOffProfile(): DataUsageLevel = DataUsageLevel.BALANCED
            override fun getInVehicleProfile(): DataUsageLevel = DataUsageLevel.LOW
            override fun getOnBicycleProfile(): DataUsageLevel = DataUsageLevel.LOW
            override fun getOnFootProfile(): DataUsageLevel = DataUsageLevel.HIGH
            override fun getProcessProfile(): DataUsageLevel = DataUsageLevel.HIGH
            override fun getStillProfile(): DataUsageLevel = DataUsageLevel.BALANCED
            override fun getRunningProfile(): DataUsageLevel = DataUsageLevel.HIGH
            override fun getTiltingProfile(): DataUsageLevel = DataUsageLevel.BALANCED
            override fun getUnknownProfile(): DataUsageLevel = DataUsageLevel.BALANCED
            override fun getWalkingProfile(): DataUsageLevel = DataUsageLevel.HIGH
            override fun getDefaultIntervalInMillis(): Long = 60_000L
        }
    }

    /**
     * HIGH and INTENSE both resolve to PreciseLocationSettings, so they behave alike under this
     * policy. NONE, LOW and BALANCED each get their own object.
     */
    object DefaultLocationPolicy: LocationPolicy {

        override fun getIntenseSettings(): WeplanLocationSettings {
            return PreciseLocationSettings
        }

        override fun getLowSettings(): WeplanLocationSettings {
            return LowPowerLocationSettings
        }

        override fun getBalancedSettings(): WeplanLocationSettings {
            return BalancedLocationSettings
        }

        override fun getNoPowerSettings(): WeplanLocationSettings {
            return NoPowerLocationSettings
        }

        override fun getHighSettings(): WeplanLocationSettings {
            return PreciseLocationSettings
        }

        override fun getConfig(): LocationConfig {
            return LocationConfig.DefaultLocationConfig
        }
    }

    /**
     * Forwards every settings getter shown here to the wrapped settings unchanged, adding only the
     * chosen level as locationProfile.
     */
    class ProfiledLocationSettings(
        private val coverageService: CoverageStatus,
        private val mobilityStatus: DetectedActivityType,
        override val locationProfile: DataUsageLevel,
        private val settings: WeplanLocationSettings
    ): ProfiledSettings {

        override fun areEventsUnlimited(): Boolean = settings.areEventsUnlimited()
        override fun getExpirationDurationInMillis(): Long = settings.getExpirationDurationInMillis()
        override fun getIntervalInMillis(): Long = settings.getIntervalInMillis()
        override fun getMaxElapsedTime(): Long = settings.getMaxElapsedTime()
        override fun getMaxEvents(): Int = settings.getMaxEvents()
        override fun getMaxIntervalInMillis(): Long = settings.getMaxIntervalInMillis()
        override fun getMinIntervalInMillis(): Long = settings.getMinIntervalInMillis()
        override fun getPriority(): LocationPriority = settings.getPriority()

        /**
         * The JSON covers only the wrapped settings; profile, coverage and mobility appear only in
         * toString.
         */
        override fun toJsonString(): String {
            return settings.toJsonString()
        }

        override fun toString(): String {
            return "ProfiledLocationSettings (${locationProfile.name}) -> Coverage: $coverageService, Mobility: $mobilityStatus, Settings: ${toJsonString()}"
        }

    }

    /**
     * Same timing as LowPowerLocationSettings, but with NoPower priority. The interval is 600,000
     * ms (10 minutes), bounded by 60,000 ms and 60,000 × 60 = 3,600,000 ms (one hour).
     */
    object NoPowerLocationSettings: WeplanLocationSettings {

        override fun getIntervalInMillis(): Long = 600_000L
        override fun getMinIntervalInMillis(): Long = 60_000L
        override fun getMaxIntervalInMillis(): Long = 60_000L * 60L
        /**
         * Expiration and event count use the largest Long and Int values; elapsed time is taken
         * from WeplanLocationSettings.Default.
         */
        override fun getExpirationDurationInMillis(): Long = Long.MAX_VALUE
        override fun getMaxElapsedTime(): Long = WeplanLocationSettings.Default.getMaxElapsedTime()
        override fun getMaxEvents(): Int = Int.MAX_VALUE
        override fun getPriority(): LocationPriority = LocationPriority.NoPower

        override fun toString(): String {
            return "LowLocationSettings"
        }


    }

    /**
     * Ten-minute interval between one minute and one hour, with LowPower priority. The other
     * limits match the other settings objects.
     */
    object LowPowerLocationSettings: WeplanLocationSettings {

        override fun getIntervalInMillis(): Long = 600_000L
        override fun getMinIntervalInMillis(): Long = 60_000L
        override fun getMaxIntervalInMillis(): Long = 60_000L * 60L
        override fun getExpirationDurationInMillis(): Long = Long.MAX_VALUE
        override fun getMaxElapsedTime(): Long = WeplanLocationSettings.Default.getMaxElapsedTime()
        override fun getMaxEvents(): Int = Int.MAX_VALUE
        override fun getPriority(): LocationPriority = LocationPriority.LowPower

        override fun toString(): String {
            return "LowLocationSettings"
        }

    }

    /**
     * Interval of 5 × 60,000 = 300,000 ms (five minutes), bounded by one and ten minutes, with
     * BalancedPowerAccuracy priority.
     */
    object BalancedLocationSettings: WeplanLocationSettings {

        override fun getIntervalInMillis(): Long = 5 * 60_000L
        override fun getMinIntervalInMillis(): Long = 60_000L
        override fun getMaxIntervalInMillis(): Long = 10 * 60_000L
        override fun getExpirationDurationInMillis(): Long = Long.MAX_VALUE
        override fun getMaxElapsedTime(): Long = WeplanLocationSettings.Default.getMaxElapsedTime()
        override fun getMaxEvents(): Int = Int.MAX_VALUE
        override fun getPriority(): LocationPriority = LocationPriority.BalancedPowerAccuracy

        override fun toString(): String {
            return "BalancedLocationSettings"
        }

    }

    /**
     * Tightest timing here: a 60,000 ms interval that may drop to 10,000 ms or rise to 5 × 60,000
     * = 300,000 ms, with HighAccuracy priority.
     */
    object PreciseLocationSettings: WeplanLocationSettings {

        override fun getIntervalInMillis(): Long = 60_000L
        override fun getMinIntervalInMillis(): Long = 10_000L
        override fun getMaxIntervalInMillis(): Long = 5 * 60_000L
        override fun getExpirationDurationInMillis(): Long = Long.MAX_VALUE
        override fun getMaxElapsedTime(): Long = WeplanLocationSettings.Default.getMaxElapsedTime()
        override fun getMaxEvents(): Int = Int.MAX_VALUE
        override fun getPriority(): LocationPriority = LocationPriority.HighAccuracy

        override fun toString(): String {
            return "PreciseLocationSettings"
        }

    }
}
