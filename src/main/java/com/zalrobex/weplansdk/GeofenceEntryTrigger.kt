/*
 * Watches location events and emits entry or exit statuses for a configured list of geofences.
 * startMonitoring loads the interval and geofence list from remote config and subscribes to
 * location and config changes; stopMonitoring removes both. Each location is stored in
 * lastLocation and evaluated at most once per intervalMinutes. A config update replaces the list
 * and re-evaluates the last location. Each decision compares the location with latestStatus, the
 * previous status.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

class GeofenceEntryTrigger(context: Context) :
    EventSource2<Resolvable>(), DataAvailability {

    private var lastLocation: LocationReadable? = null
    private var intervalMinutes: Int = CellConfig.DefaultCellConfig.getMaxCells()
    /**
     * Epoch zero makes the first evaluation pass the throttle check.
     */
    private var lastCheck: WeplanDate = WeplanDate(0L)
    /**
     * The JvmName keeps this getter from clashing on the JVM with the private getEventRepository()
     * function; the same applies to the location repository.
     */
    @get:JvmName("eventRepositoryLazy")
    private val eventRepository by lazy { context.repositoryProvider().getRemoteConfig() }
    /**
     * The cast assumes the config passed to the callback is a CellConfig; any other type throws
     * here.
     */
    private val geofenceCallback = CallbackConfig.SdkEntryConfig { config ->
        Logger.info("Geofence EntryInfo updated")
        updateEntryInfo((config as CellConfig).getMaxCells(), config.getSecondaryCells())
    }
    /**
     * Order matters: evaluateLocation takes the first geofence that contains the location.
     */
    private val geofenceEntries = ArrayList<Geofence>()
    @get:JvmName("locationRepositoryLazy")
    private val locationRepository: EventSource<LocationEvent> by lazy {
        context.getStorage().getLocationEventDetector()
    }
    private val locationListener: GeofenceLocationListener by lazy {
        GeofenceLocationListener()
    }

    private fun evaluateLocation(readable: LocationReadable) {
        // With intervalMinutes 15 and lastCheck 10:00, readings before 10:15 are ignored;
        // lastCheck advances even when nothing is dispatched.
        if (lastCheck.plusMinutes(intervalMinutes).isBeforeNow()) {
            lastCheck = WeplanDateUtils.now()
            // isOutLocation holds the first geofence containing the reading, or null when none
            // does.
            val isOutLocation = geofenceEntries.firstOrNull { it.isInside(readable) }
            val latestEvent = latestStatus

            val geofenceEvent =
                if (isOutLocation == null) {
                    if (latestEvent != null) {
                        // Outside every geofence, an exit is emitted only if the previous status
                        // is active; otherwise nothing is sent.
                        val latestGeofence = latestEvent.status?.takeIf {
                            it.isActive
                        } ?: return
                        createExit(latestGeofence)
                    } else {
                        return
                    }
                } else {
                    if (latestEvent != null) {
                        val latestGeofence = latestEvent.status
                        // Inside a geofence, an entry is emitted unless the previous status is a
                        // non-expired one for the same geofence, so staying inside does not repeat
                        // entries.
                        if (latestGeofence == null || latestGeofence.isExpired ||
                            (latestGeofence.data as Geofence).isSameAs(isOutLocation).not()
                        ) createEntry(
                            isOutLocation
                        ) else return
                    } else {
                        createEntry(isOutLocation)
                    }
                }
            dispatchEvent(geofenceEvent)
        }
    }

    override fun isDataAvailable(): Boolean {
        return super<DataAvailability>.isDataAvailable()
    }

    override fun getStatusHistory() = DataEventType.GeofenceEntry

    private fun createEntry(geofence: Geofence): Resolvable {
        return GeofenceEntryStatus(geofence)
    }

    private fun createExit(status: Resolvable) = GeofenceExitStatus(status)

    /**
     * The re-evaluation is still subject to the interval throttle, so it may dispatch nothing.
     */
    private fun updateEntryInfo(minutes: Int, list: List<Geofence>) {
        intervalMinutes = minutes
        geofenceEntries.clear()
        geofenceEntries.addAll(list)
        lastLocation?.let { evaluateLocation(it) }
    }

    override fun startMonitoring() {
        // Config is loaded before the listener is attached, so the first location event sees the
        // current geofences.
        val entryConfig = getEventRepository().getConfig().getCellConfig()
        intervalMinutes = entryConfig.getMaxCells()
        geofenceEntries.clear()
        geofenceEntries.addAll(entryConfig.getSecondaryCells())
        getLocationRepository().attachListener(getLocationListener())
        getEventRepository().addChangeListener(geofenceCallback)
    }

    override fun stopMonitoring() {
        getLocationRepository().removeListener(getLocationListener())
        getEventRepository().removeChangeListener(geofenceCallback)
    }

    private fun getLocationRepository(): EventSource<LocationEvent> = locationRepository

    private fun getLocationListener(): NamedEventListener<LocationEvent> = locationListener

    private fun getEventRepository(): RemoteConfigRepository = eventRepository

    private class GeofenceEntryStatus(private val geofence: Geofence) : Resolvable {
        override val isActive: Boolean = true

        override val data: Geofence
            get() = geofence

        override fun toString(): String {
            return "GEOFENCE ENTRY -> (lat = ${data.latitude}, long = ${data.longitude}) ${data.primaryCells}m"
        }
    }

    /**
     * Wraps the previous status, reporting its geofence as inactive and expired so that a later
     * entry into the same geofence is emitted again.
     */
    private class GeofenceExitStatus(private val status: Resolvable) : Resolvable {
        override val isActive: Boolean = false

        override val isExpired: Boolean = true

        override val data: Geofence
            get() = status.data as Geofence

        override fun toString(): String {
            return "GEOFENCE EXIT -> (lat = ${data.latitude}, long = ${data.longitude}) ${data.primaryCells}m"
        }
    }

    private inner class GeofenceLocationListener : NamedEventListener<LocationEvent> {
        override fun onNewEvent(event: LocationEvent) {
            event.run {
                // lastLocation is overwritten even with null, but only non-null locations are
                // evaluated.
                lastLocation = location
                location?.let { evaluateLocation(it) }
            }
        }
    }

}
