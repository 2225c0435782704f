/*
 * Groups consecutive location fixes into one segment and reports that segment to listeners when it
 * ends. Events arrive through onEvent, and only for a data subscription. Locations go through
 * onLocation: a fix that fails the accuracy check is ignored, a fix near the first sample or
 * sharing the strongest wifi SSID extends the current group, and any other fix splits the old
 * group and starts a new one. Wifi scans fill a per-group cache once, and the SIM status is filled
 * in while it is unknown. On a split, buildResult turns the mutable group state into a
 * GroupResult, listeners receive it, and every group field is reset.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.extension.getDistance
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.LocationGroupEvent.*

/**
 * Manages group of geo-referenced locations representing a mobility event.
 */
class LocationGroupManager(
    private val sdkSubscription: SimSubscription2,
    eventDetectorProvider: EventDataProvider,
    private val remoteConfigRepository: RemoteConfigRepository
) : TriggerSource2 {

    // Reader for the location event KPI settings; addTrigger reads it again before each location,
    // so config follows remote changes.
    private val settings = KpiSettingsReader(Event.LocationEvent, remoteConfigRepository)
    private val wifiScanRepository = eventDetectorProvider.getScanWifiEventDetector()
    private val mobilityRepository = eventDetectorProvider.getMobilityStatusEventDetector()
    private val simRepository = eventDetectorProvider.getSimConnectionStatusEventDetector()

    // Listeners are kept in insertion order without duplicates, and each one receives the finished
    // group on a split.
    private val snapshotListeners = mutableListOf<TriggerSource2.Listener>()

    init {
        notifyEvent(null, Init)
    }

    // Temporal State of Evaluator
    private var connectionStatus: SdkEventType = SdkEventType.Unknown
    private var config: Settings2 = Settings2.DefaultSettings
    private var mobilityStatus: DetectedActivityType = DetectedActivityType.UNKNOWN
    private var simConnectionStatus: SimNetworkInfo = SimNetworkInfo.UnknownSimNetwork
    // firstSample fixes the group's origin and start date, sample is the most accurate fix so far
    // and gives the reported location, and endSample is the latest fix; all three are null while
    // no group is open.
    private var firstSample: LocationSample? = null
    private var sample: LocationSample? = null
    private var endSample: LocationSample? = null
    // eventCount counts the fixes in the group; minDistance starts at Float.MAX_VALUE so the first
    // update always lowers it, while maxDistance starts at 0.
    private var eventCount = 0
    private var minDistance = Float.MAX_VALUE
    private var maxDistance = 0f
    // Holds a wifi scan received after the group started; it is set at most once per group and
    // cleared on reset or start.
    private var wifiCache: WifiCache? = null

    private fun notifyEvent(
        readable: LocationReadable?,
        locationEvent: LocationGroupEvent,
        sample: MobilitySample? = buildResult()
    ) {
    }

    // A fix counts only when its accuracy value is below config.maxSamples; a larger accuracy
    // value means a less precise fix, so that fix is dropped.
    private fun LocationReadable.isGeoReferenced(): Boolean {
        return accuracy < config.maxSamples
    }

    /**
     * Adds the location to the current group or starts a new one. A null location splits the current group.
     */
    private fun onLocation(location: LocationReadable?) {
        // A null location closes the current group without opening a new one; the next valid fix
        // then starts a fresh group, because matchesGroup is false when no group exists.
        when (location) {
            null -> {
                notifyEvent(null, NullLocation)
                splitGroup(location)
            }
            else -> {
                when {
                    // Location doesn't comply with minimum accuracy criteria
                    !location.isGeoReferenced() -> {
                        notifyEvent(location, BadAccuracy)
                        Logger.Log.tag("LocationGroup").info("Ignoring location due to bad accuracy")
                    }
                    // Location is close and/or has same wifi (if available). Update current group
                    matchesGroup(location)-> {
                        updateGroup(location)

                        // Once the window has passed with no wifi cache, a new scan is requested
                        // but the group is not split; after a scan fills wifiCache, this no longer
                        // fires for the group.
                        if (shouldSplitGroup()) {
                            requestWifiRefresh()
                        }
                    }
                    // Location doesn't belong to current Group, start a new one
                    else -> {
                        startGroup(location)
                    }
                }
            }
        }
    }

    private fun requestWifiRefresh() {
        notifyEvent(null, RequestWifi)
        wifiScanRepository.refresh()
    }

    private fun resetGroup() {
        Logger.Log.tag("LocationGroup").info("Reset Location Group")
        firstSample = null
        sample = null
        endSample = null
        eventCount = 0
        minDistance = Float.MAX_VALUE
        maxDistance = 0f
        wifiCache = null
    }

    // True only when a group exists, no wifi scan is cached for it, and windowMillis have passed
    // since the first sample's date; for example, a first sample at millis 1000 with windowMillis
    // 60000 gives true once now passes 61000.
    private fun shouldSplitGroup(): Boolean {
        val hasWaitedEnough = sample != null
                && wifiCache == null
                && firstSample?.date?.plusMillis(config.windowMillis.toInt())?.isBeforeNow() == true

        if (hasWaitedEnough) {
            return true
        }

        return false
    }

    override fun addListener(snapshotListener: TriggerSource2.Listener) {
        // Adding the same listener twice keeps a single entry, so it is notified once per split.
        if (snapshotListeners.contains(snapshotListener).not()) {
            snapshotListeners.add(snapshotListener)
        }
    }

    private fun matchesGroup(location: LocationReadable): Boolean {
        // With no open group both checks return false, so the first fix always starts a new group.
        return isNearGroup(location) || isWifiMatchingGroup(location)
    }

    private fun isNearGroup(location: LocationReadable): Boolean {
        return firstSample?.run {
            // Distance is measured from the group's first sample, not the latest one; with
            // batchSize 100, a fix at distance 80 joins and one at 120 does not.
            this.location.getDistance(location) < config.batchSize
        } ?: false
    }

    private fun isWifiMatchingGroup(location: LocationReadable): Boolean {
        return wifiScanRepository.latestStatus?.run {
            when {
                // Only a scan younger than intervalMillis is used; its strongest filtered network
                // must also appear, by SSID, among the filtered networks stored with the group's
                // representative sample.
                elapsedTimeInMillis < config.intervalMillis -> {
                    val lastWifi =
                        (status as WifiScanSource).scanWifiList.filterWifiList(config).firstOrNull()
                    val groupWifiList = lastWifi?.let {
                        sample?.scanWifiList?.filterWifiList(config)
                            ?.firstOrNull { scanWifi -> scanWifi.SSID == lastWifi.SSID }
                    }

                    groupWifiList?.let {
                        notifyEvent(location, GroupByWifi)
                        return true
                    }

                    false
                }
                else -> {
                    false
                }
            }

        } ?: false
    }

    private fun addTrigger(event: LocationEvent) {
        // Settings fall back to defaults when none are configured and are refreshed before each
        // fix is evaluated.
        config = settings.getKpiSetting() ?: Settings2.DefaultSettings
        onLocation(event.location)
    }

    /**
     * Wifi scan
     */
    private fun addTrigger(scan: WifiScanSource) {
        Logger.Log.info("Scan Wifi detected on LocationGroup")
        // Only the first scan after a group starts is kept, so later scans do not move the wifi
        // date reported in the result.
        if (wifiCache == null) {
            Logger.Log.info("Scan Wifi updated in cache")
            wifiCache = WifiCache(scan.scanWifiList)
            notifyEvent(null, UpdateWifi)
        }
    }

    /**
     * WifiCache
     */
    class WifiCache(val scanWifiList: List<ScanWifiData>) {
        /**
         * Captured at construction, this is when the scan was received, and isCacheValid checks
         * it.
         */
        val date = WeplanDateUtils.now()
    }

    /**
     * Filters wifi list by signal power and age, sorted strongest first and limited to the configured amount.
     */
    private fun List<ScanWifiData>.filterWifiList(filterSettings: Settings2): List<ScanWifiData> {
        // Keeps networks at or above signalThresholdDbm and younger than intervalMillis, sorts the
        // strongest first, and keeps at most maxRetries entries; for example, threshold -80 with
        // rssi -60, -85 and -70 gives -60 then -70.
        return this.asSequence()
            .filter { it.rssi >= filterSettings.signalThresholdDbm }
            .filter { it.elapsedTimeInMillis < config.intervalMillis }
            .toList()
            .sortedWith(RssiComparator())
            .take(filterSettings.maxRetries)
    }

    private fun buildResult(): MobilitySample? {
        val wifiCache = wifiCache
        // The cached scan replaces the sample's own wifi list and date only when isCacheValid
        // holds.
        val canUseWifiCache = wifiCache?.isCacheValid() ?: false

        Logger.Log.info("Can Use WifiData in LocationGroup? $canUseWifiCache. Wifi null: ${wifiCache == null}")
        // Returns null when no group is open; otherwise the start and end dates fall back to the
        // representative sample's date when firstSample or endSample is missing.
        return sample?.let {
            GroupResult(
                firstSample?.date ?: it.date,
                when {
                    canUseWifiCache -> wifiCache?.date
                    else -> it.date
                } ?: it.date,
                endSample?.date ?: it.date,
                it.location,
                when {
                    canUseWifiCache -> wifiCache?.scanWifiList
                    else -> it.scanWifiList
                } ?: it.scanWifiList,
                eventCount,
                config.batchSize,
                minDistance,
                maxDistance,
                mobilityStatus,
                simConnectionStatus
            )
        }
    }

    private fun WifiCache.isCacheValid(): Boolean {
        // The cache is valid when the scan arrived no earlier than the first sample and no later
        // than 20000 ms after the last one; for example, a first sample at 1000 and an end at
        // 50000 accept cache times from 1000 through 70000.
        return this.date.millis >= (firstSample?.date?.millis ?: WeplanDateUtils.nowMillis())
                && this.date.millis <= (endSample?.date?.millis ?: 0L) + 20000
    }

    private fun isMoreAccurate(location: LocationReadable, other: LocationReadable): Boolean {
        return location.accuracy < other.accuracy
    }

    override fun addTrigger(trigger: SdkEventType) {
        connectionStatus = trigger
    }

    override fun onEvent(event: Any?) {
        // Events for a subscription that is not the data subscription are dropped entirely,
        // including locations and scans.
        if (sdkSubscription.isDataSubscription()) {
            when (event) {
                is LocationEvent -> addTrigger(event)
                is WifiScanSource -> addTrigger(event)
                is LocationTrafficSource -> updateSimConnection(event)
                else -> {
                    Logger.Log.info("Event sdksim: $event")
                }
            }
        }
    }

    private fun updateSimConnection(simConnection: SimNetworkInfo) {
        // Only an unknown status is replaced, so the snapshot taken at group start or at a sample
        // update is not overwritten here.
        if (simConnectionStatus.isUnknown()) {
            simConnectionStatus = simConnection
        }
    }

    /**
     * Split current group notifying listeners with its result, then reset it.
     */
    private fun splitGroup(location: LocationReadable?) {
        Logger.Log.tag("LocationGroup").info("Split Location Group")
        notifyEvent(location, SplitGroup)
        // When no group is open, buildResult is null, so listeners are skipped but the state is
        // still reset.
        buildResult()?.run {
            Logger.Log.tag("LocationGroup").info("Notify Location Group")
            snapshotListeners.forEach { it.onEventChanged(this, sdkSubscription) }
            notifyEvent(location, NotifyGroup, this)
        }

        resetGroup()
        notifyEvent(location, ResetGroup)
    }

    private fun startGroup(location: LocationReadable) {
        // Any open group is closed and reported first, so each group's result is emitted before
        // its state is overwritten.
        splitGroup(location)
        Logger.Log.tag("LocationGroup").info("Start Location Group")
        // The new sample stores the currently available wifi scan, or an empty list, for later
        // SSID matching.
        val newSample = LocationSample(location, wifiScanRepository.getData()?.scanWifiList ?: listOf())
        firstSample = newSample
        sample = firstSample
        endSample = firstSample
        eventCount = 1
        minDistance = Float.MAX_VALUE
        maxDistance = 0f
        wifiCache = null

        // Mobility and SIM status are captured at group start; the SIM status falls back to
        // unknown when no data exists for this subscription.
        mobilityStatus = mobilityRepository.getData() ?: DetectedActivityType.UNKNOWN

        simConnectionStatus = (simRepository.getCurrentData()?.getEventBySubscription(sdkSubscription) as LocationTrafficSource?) ?: SimNetworkInfo.UnknownSimNetwork

        notifyEvent(location, StartGroup)


    }

    private fun updateGroup(location: LocationReadable) {
        Logger.Log.tag("LocationGroup").info("Update Current Location Group")
        // endSample always moves to the newest fix, while sample changes only when the new fix is
        // more accurate.
        endSample = LocationSample(location, wifiScanRepository.getData()?.scanWifiList ?: listOf())
        eventCount += 1

        notifyEvent(location, UpdateGroup)

        // The receiver is the previous representative location, so distances are measured from it
        // even when the new fix replaces it; for example, a sample with accuracy 20 and a new fix
        // with accuracy 10 at 30 m makes the new fix the sample, and on the first update both
        // minDistance and maxDistance become 30.
        sample?.location?.run {
            if (isMoreAccurate(location, this)) {
                sample = endSample
                simConnectionStatus = (simRepository.getCurrentData()?.getEventBySubscription(sdkSubscription) as LocationTrafficSource?) ?: SimNetworkInfo.UnknownSimNetwork
                notifyEvent(location, UpdateSampleLocation)
            }
            val currentDistance = location.getDistance(this)
            if (currentDistance < minDistance) {
                minDistance = currentDistance
                notifyEvent(location, UpdateMinDistance)
            }
            if (currentDistance > maxDistance) {
                maxDistance = currentDistance
                notifyEvent(location, UpdateMaxDistance)
            }
        }
    }

    private class LocationSample(
        rawLocation: LocationReadable,
        val scanWifiList: List<ScanWifiData>
    ) {
        /**
         * The date is set back by the fix's elapsed time, so a fix reported as 3000 ms old is
         * dated 3 s before the sample was built.
         */
        val date: WeplanDate = WeplanDateUtils.now().minusMillis(rawLocation.elapsedTimeInMillis)
        val location: LocationReadable = LocationWrapper(rawLocation)
    }

    // Always valid view of a location, with no elapsed time
    private class LocationWrapper(private val location: LocationReadable): LocationReadable {
        override fun isValid(): Boolean = true
        override val provider: String get() = location.provider
        override val altitude: Double get() = location.altitude
        override val bearing: Float get() = location.bearing
        override val client: MobileServicesProvider get() = location.client
        override val verticalAccuracy: Float get() = location.verticalAccuracy
        override val bearingAccuracyDegrees: Float get() = location.bearingAccuracyDegrees
        override val longitude: Double get() = location.longitude
        override val speedInMetersPerSecond: Float get() = location.speedInMetersPerSecond
        override val accuracy: Float get() = location.accuracy
        override val latitude: Double get() = location.latitude
        override val date: WeplanDate get() = location.date
        override val elapsedTimeInMillis: Long = 0
        override fun getLatitude2(): Double? = location.getLatitude2()
        override fun getLongitude2(): Double? = location.getLongitude2()
        override fun hasAltitude(): Boolean = location.hasAltitude()
        override fun hasBearing(): Boolean = location.hasBearing()
        override fun isMock(): Boolean? = location.isMock()
        override fun hasAccuracy(): Boolean  = location.hasAccuracy()
        override fun hasSpeed(): Boolean = location.hasSpeed()
        override fun hasBearingAccuracy(): Boolean = location.hasBearingAccuracy()
        override fun hasVerticalAccuracy(): Boolean = location.hasVerticalAccuracy()
    }

    // Snapshot handed to listeners: limitInMeters carries config.batchSize, and location is the
    // most accurate fix of the group.
    private class GroupResult(
        override val dateStart: WeplanDate,
        override val dateSample: WeplanDate,
        override val dateEnd: WeplanDate,
        locationSample: LocationReadable,
        override val scanWifiList: List<ScanWifiData>,
        override val eventCount: Int,
        override val limitInMeters: Int,
        override val minDistance: Float,
        override val maxDistance: Float,
        override val mobilityStatus: DetectedActivityType,
        override val simConnectionStatus: SimNetworkInfo
    ) : MobilitySample {
        override val location: LocationReadable = locationSample
    }

}
