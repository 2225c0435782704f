/*
 * Classifies the device's mobility by refining a sensor-based activity guess with statistics from
 * a cache of recent cell events. inferMobility first prunes cached events older than the settings
 * window, then reads the event count and the average cell count. It then picks a
 * DetectedActivityType by comparing those two values against settings fields. The event cache
 * exists only on Nougat and later; on earlier versions both values are zero and start and stop do
 * nothing. The cell environment repository is created lazily, on first read.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDateUtils

class MobilityInferrer (eventDetectorProvider: EventDataProvider,
                        repositoryProvider: RepositoryProvider) {

    /**
     * Wraps the chosen activity; getSession returns only the mobility, while the count and average
     * are just stored alongside it.
     */
    class MobilityResult(private val mobility: DetectedActivityType, private val cellCount: Int, private val distance: Double): SessionProvider {

        override fun getSession(): DetectedActivityType {
            return mobility
        }
    }

    /**
     * RepositoryInitializer defers getCellEnvironmentProvider until the first read of repository,
     * so building this class does not create the provider.
     */
    private val repositoryLazy: Lazy<CellEnvironmentProvider> = lazy(RepositoryInitializer(repositoryProvider))

    private val detector: CellEventCache? = if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
        CellEventCache(eventDetectorProvider, repositoryProvider)
    } else null

    /**
     * The property getter would otherwise compile to getRepository(), clashing on the JVM with the
     * public getRepository function below.
     */
    @get:JvmName("repositoryValue")
    private val repository: CellEnvironmentProvider get() = repositoryLazy.value

    /**
     * These four checks compare against the settings fields exactly as written (batchSize,
     * minSamples, maxAttempts, priority), and every bound is inclusive.
     */
    private fun isAboveMinEvents(settings: SettingsContract, lastEventCount: Int): Boolean = lastEventCount >= settings.batchSize

    private fun isAboveThreshold(settings: SettingsContract, avgCellCountRecentRelevantEvents: Double) = avgCellCountRecentRelevantEvents >= settings.minSamples

    private fun isCountAboveMin(settings: SettingsContract, recentCount: Int) = recentCount >= settings.maxAttempts

    private fun isCountBelowMax(settings: SettingsContract, recentCount: Int) = recentCount <= settings.priority

    fun getRepository() = repository

    fun inferMobility(sensorListInferredMobility: ActivityType, settings: SettingsContract): SessionProvider {

        val recentDistance = getRecentDistance(settings)

        val recentCount = getRecentCount(settings)

        // Example with priority 2, minSamples 1.5, maxAttempts 5 and batchSize 4:
        // StillOrMaybeInVehicle with 2 recent events gives STILL, and with 3 events gives
        // IN_VEHICLE.
        val mobility = when (sensorListInferredMobility) {

            ActivityType.Still, ActivityType.Walking, ActivityType.Unknown -> {
                sensorListInferredMobility.detectedActivity
            }
            ActivityType.StillOrMaybeInVehicle -> {
                if (isCountBelowMax(settings, recentCount)) {
                    DetectedActivityType.STILL
                } else {
                    DetectedActivityType.IN_VEHICLE
                }
            }
            ActivityType.InVehicleOrNot -> {
                when {
                    // Branches are tried in order, so a low count wins before the average is
                    // looked at. With the settings above: 3 events at average 2.0 give WALKING, 6
                    // events at 2.0 give IN_VEHICLE, 4 events at 1.0 give IN_VEHICLE through
                    // batchSize, and 3 events at 1.0 give UNKNOWN.
                    isCountBelowMax(settings, recentCount) -> {
                        // This is the only read of repository in inferMobility, so it creates the
                        // lazy provider unless getRepository was called earlier.
                        if (repository.getNeighbouringCells().isNotEmpty()) {
                            DetectedActivityType.STILL
                        } else {
                            DetectedActivityType.UNKNOWN
                        }
                    }
                    isAboveThreshold(settings, recentDistance) -> {
                        if (isCountAboveMin(settings, recentCount)) {
                            DetectedActivityType.IN_VEHICLE
                        } else {
                            DetectedActivityType.WALKING
                        }
                    }
                    isAboveMinEvents(settings, recentCount) -> {
                        DetectedActivityType.IN_VEHICLE
                    }
                    else -> {
                        DetectedActivityType.UNKNOWN
                    }
                }
            }
        }

        return MobilityResult(mobility, recentCount, recentDistance)
    }

    fun stop() {
        detector?.reset()
    }

    fun start() {
        detector?.flush()
    }

    /**
     * Returns the cache's average cell count after dropping events older than the window;
     * getRecentCount prunes again, so each inferMobility call prunes twice, with two separate
     * now() readings.
     */
    private fun getRecentDistance(usLocationOnly: SettingsContract): Double {
        return detector?.let {
            val timeoutDate = WeplanDateUtils.now().minusMinutes(usLocationOnly.timeoutSeconds)
            it.removeEventsBefore(timeoutDate)
            detector.getAverageCellCount()
        } ?: 0.0
    }

    private fun getRecentCount(usLocationOnly: SettingsContract): Int {
        return detector?.let {
            val timeoutDate = WeplanDateUtils.now().minusMinutes(usLocationOnly.timeoutSeconds)
            it.removeEventsBefore(timeoutDate)
            detector.getCellCount()
        } ?: 0
    }

    internal class RepositoryInitializer(private val repositoryProvider: RepositoryProvider): Function0<CellEnvironmentProvider> {
        override fun invoke(): CellEnvironmentProvider {
            return repositoryProvider.getCellEnvironmentProvider()
        }

    }
}
