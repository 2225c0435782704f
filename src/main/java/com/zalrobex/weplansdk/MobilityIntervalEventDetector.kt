/*
 * Splits the device's mobility into intervals. Activity recognition snapshots are inferred into
 * activity types and counted in the current interval and in a candidate window of repeated
 * detections, while location, network and device events feed the current MobilityState. An
 * interval ends when a window reaches retryCount or a location speed above factor forces
 * IN_VEHICLE, and its summary goes to this source's listeners and to analytics. All handlers share
 * currentWindow, currentInterval, currentState and lastLocation. A STILL or IN_VEHICLE state
 * switches sensor windows off, the state's trigger switches them back on, and StateListeners
 * receive the interval's mobility.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.util.EnumMap
import com.zalrobex.weplansdk.MobilityState.InVehicleMobilityState
import com.zalrobex.weplansdk.MobilityState.MobilityStateListener
import com.zalrobex.weplansdk.MobilityState.StillMobilityState
import com.zalrobex.weplansdk.MobilityState.UnknownMobilityState

/**
 * Detects mobility intervals from activity recognition and location events and notifies
 * the current mobility to the registered listeners.
 */
class MobilityIntervalEventDetector(
    private val eventDetectorProvider: EventDataProvider,
    private val repositoryProvider: RepositoryProvider,
    private val remoteConfigRepository: RemoteConfigRepository = repositoryProvider.getRemoteConfig()
) : EventSource2<DatedPeriod>(), ObserverRegistry {

    /**
     * Obtained from EventDetectorCache; handleDetectedMobility uses it to turn each snapshot's
     * activity into a DetectedActivityType.
     */
    private val stateDetector = EventDetectorCache.getEventDetector(eventDetectorProvider, repositoryProvider)

    /**
     * Source of ActivityRecognitionSnapshot events; it is enabled and listened to only between
     * enableSensorWindowMonitoring and disableSensorWindowMonitoring.
     */
    private val sensorWindowMonitor = eventDetectorProvider.getMobilityStopSource()

    /**
     * Most recent location seen; checkLocationDistance reads it before addLocation overwrites it,
     * so speed is measured against the previous fix, and new windows are seeded with it.
     */
    private var lastLocation: LocationReadable?

    internal class MobilityIntervalTracker(
        private val newMobilityInterval: MobilityWindow,
        private val mobilityIntervalSettings: SettingsContract
    ) {
        // Set by closeWindow to the next window's start; while null the interval is open and
        // buildInterval ends it at the current time.
        private var lastDateEnd: WeplanDate? = null
        // Explicit mobility set by setMobility; while null, getMobility falls back to the dominant
        // count.
        private var mobility: DetectedActivityType? = null

        // Starts from a copy of the location list of the window the interval starts from
        private val locations: MutableList<LocationReadable> = newMobilityInterval.locations.toMutableList()
        // Copied from the window's start millis so the interval begins where its seeding window
        // began.
        private val dateStart = WeplanDate(newMobilityInterval.dateStart.millis)
        // Detections per activity type; EnumMap iterates in enum declaration order, which decides
        // ties in findDominantMobility.
        private val counterMap: MutableMap<DetectedActivityType, Int> =
            EnumMap<DetectedActivityType, Int>(DetectedActivityType::class.java)

        init {
            // Seeds the count with the window's detections, e.g. a window of 3 IN_VEHICLE
            // detections gives {IN_VEHICLE=3}.
            counterMap[newMobilityInterval.mobility] = newMobilityInterval.counter
        }

        fun getSettings(): SettingsContract = mobilityIntervalSettings

        fun addLocation(location: LocationReadable) {
            locations.add(location)
        }

        fun getMobility(): DetectedActivityType {
            return mobility ?: findDominantMobility()
        }

        fun countMobility(inferredMobility: DetectedActivityType) {
            counterMap[inferredMobility] = (counterMap[inferredMobility] ?: 0) + 1
        }

        // Without an argument it freezes the current dominant type, as the detector's init does to
        // fix the first interval at UNINITIALIZED.
        fun setMobility(newMobilityStatus: DetectedActivityType = findDominantMobility()) {
            mobility = newMobilityStatus
        }

        fun closeWindow(next: MobilityWindow) {
            // Moves the next window's detections out of this interval, since countMobility counted
            // them here but they belong to the interval the window starts. E.g. {STILL=5,
            // IN_VEHICLE=3} and a 3-detection IN_VEHICLE window give {STILL=5, IN_VEHICLE=0}; a
            // type with no entry ends at 0. The interval then ends where the window began.
            counterMap[next.mobility] = (counterMap[next.mobility] ?: next.counter) - next.counter
            lastDateEnd = next.dateStart
        }

        // Returns the type with the highest count; the strict comparison keeps the earlier type in
        // enum order on ties, and an empty map yields UNKNOWN.
        private fun findDominantMobility(): DetectedActivityType {

            var dominant: MutableMap.MutableEntry<DetectedActivityType, Int>? = null

            for (key in counterMap) {
                if (dominant == null) {
                    dominant = key
                    continue
                }

                if (dominant.value < key.value) {
                    dominant = key
                }
            }

            return dominant?.key ?: DetectedActivityType.UNKNOWN
        }

        // Summarises the interval up to lastDateEnd, or now while still open; locations dated
        // after the end belong to the next interval and are left out. The summary computes its
        // counts once, in its init, from the counterMap passed to it.
        fun buildInterval(): PeriodInfo {
            val dateEnd = lastDateEnd ?: WeplanDateUtils.now()
            val tmpLocations: MutableList<LocationReadable> = mutableListOf()

            for (location in locations) {
                if (location.date.millis <= dateEnd.millis) {
                    tmpLocations.add(location)
                }
            }

            return MobilityWindowSummary(dateStart, dateEnd, counterMap, tmpLocations)
        }

    }

    /**
     * Candidate run of one detected mobility; counter is how many consecutive detections it holds
     * (1 by default) and is compared with retryCount.
     */
    internal class MobilityWindow(
        val mobility: DetectedActivityType,
        val dateStart: WeplanDate = WeplanDateUtils.now(),
        var counter: Int = 1,
        readable: LocationReadable?
    ) {
        val locations = arrayListOf<LocationReadable>()

        init {
            readable?.let {
                locations += it
            }
        }
    }

    /**
     * PeriodInfo for one interval whose dominant type, that type's count and the counts of four
     * types are computed once in init from the given map.
     */
    internal class MobilityWindowSummary(
        override val dateStart: WeplanDate,
        override val dateEnd: WeplanDate,
        private val mobilityStatusMapCounter: Map<DetectedActivityType, Int>,
        private val locationList: List<LocationReadable>) : PeriodInfo {

        private val mobility: DetectedActivityType

        private val counter: Int

        private val unknownCount: Int

        private val stillCount: Int

        private val walkingCount: Int

        private val vehicleCount: Int

        /**
         * Same dominance rule as the tracker: the highest count wins, ties keep the earlier entry,
         * and an empty map gives UNKNOWN with counter 0.
         */
        init {
            var dominant: Map.Entry<DetectedActivityType, Int>? = null

            for (key in mobilityStatusMapCounter) {
                if (dominant == null) {
                    dominant = key
                    continue
                }

                if (dominant.value < key.value) {
                    dominant = key
                }
            }

            mobility = dominant?.key ?: DetectedActivityType.UNKNOWN
            counter = dominant?.value ?: 0

            unknownCount = mobilityStatusMapCounter[DetectedActivityType.UNKNOWN] ?: 0

            stillCount = mobilityStatusMapCounter[DetectedActivityType.STILL] ?: 0

            walkingCount = mobilityStatusMapCounter[DetectedActivityType.WALKING] ?: 0

            vehicleCount = mobilityStatusMapCounter[DetectedActivityType.IN_VEHICLE] ?: 0
        }

        override fun getMobility(): DetectedActivityType {
            return mobility
        }

        override fun toString(): String {
            return "MobilityWindow: ${getMobility()} ($counter) "
        }
    }

    /**
     * Initialised in init below; all three are replaced as windows open, intervals close and
     * states are applied.
     */
    private var currentWindow: MobilityWindow
    private var currentInterval: MobilityIntervalTracker
    private var currentState: MobilityState

    /**
     * Created on first access in startMonitoring or stopMonitoring; forwards location-fix,
     * network-lost, device-info and network-down events to processEvent.
     */
    private val eventSource: EventController by lazy {
        EventController(
            eventDetectorProvider,
            listOf(
                SourceOrigin.LocationFix,
                SourceOrigin.NetworkLost,
                SourceOrigin.DeviceInfo,
                SourceOrigin.NetworkDown
            )
        ) {
            processEvent(it)
        }
    }

    private val detectedEventListener: NamedEventListener<ActivityRecognitionSnapshot> by lazy {
        object : NamedEventListener<ActivityRecognitionSnapshot> {
            override fun onNewEvent(event: ActivityRecognitionSnapshot) {
                handleDetectedMobility(event)
            }
        }
    }

    /**
     * Called by the current MobilityState when its trigger fires. It returns to the unknown state,
     * restarts the window at counter 0 with the same mobility so detections are counted afresh,
     * and turns sensor windows back on.
     */
    private val triggerListener: MobilityStateListener by lazy {
        object : MobilityStateListener {
            override fun onDetected() {
                currentState = UnknownMobilityState
                currentWindow = MobilityWindow(
                    currentWindow.mobility,
                    WeplanDateUtils.now(),
                    0,
                    lastLocation
                )

                Logger.info("Trigger detected! enabling sensors")
                enableSensorWindowMonitoring()
            }
        }
    }

    /**
     * Does nothing with events; it is attached to this source while at least one StateListener is
     * registered and removed when the last one goes.
     */
    private val emptyListener: NamedEventListener<DatedPeriod> by lazy {
        object : NamedEventListener<DatedPeriod> {
            override fun onNewEvent(event: DatedPeriod) {
                // NOTHING TO NOTIFY
            }
        }
    }

    private val listeners: MutableList<StateListener> = mutableListOf<StateListener>()

    /**
     * Starts in the unknown state with an UNINITIALIZED window and an interval fixed to
     * UNINITIALIZED, which notifyInterval never dispatches.
     */
    init {
        lastLocation = eventDetectorProvider.getLocationEventDetector().getCurrentData()?.location
        currentWindow = MobilityWindow(DetectedActivityType.UNINITIALIZED, readable = lastLocation)
        currentInterval = MobilityIntervalTracker(currentWindow, getMobilitySettings())
        currentInterval.setMobility()
        currentState = UnknownMobilityState
    }

    override fun addMobilityListener(inferredMobilityListener: StateListener) {
        // Duplicate registrations are ignored.
        if (!listeners.contains(inferredMobilityListener)) {
            listeners.add(inferredMobilityListener)
        }

        if (listeners.isNotEmpty()) {
            Logger.info("Starting Mobility Interval Event Detector")
            attachListener(emptyListener)
        }
    }

    override fun removeMobilityListener(inferredMobilityListener: StateListener) {
        if (listeners.contains(inferredMobilityListener)) {
            listeners.remove(inferredMobilityListener)
        }

        if (listeners.isEmpty()) {
            Logger.info("Stoping Mobility Interval Event Detector")
            removeListener(emptyListener)
        }
    }

    /**
     * Apply the window mobility if [currentWindow] counter >= interval [SettingsContract.getRetryCount]
     * and mobility is [DetectedActivityType.STILL]
     *
     * or if [force] is enabled
     *
     */
    private fun checkWindowTransition(force: Boolean) {
        val mobility = currentWindow.mobility
        val windowCounter = currentWindow.counter
        val windowIsStill = mobility == DetectedActivityType.STILL
        // The threshold comes from the settings the interval was created with. E.g. with
        // retryCount 3, a STILL window at counter 3 applies STILL, while an IN_VEHICLE window
        // never applies here, even when forced.
        val isOverMobilityThreshold = windowCounter >= currentInterval.getSettings().retryCount

        if ((isOverMobilityThreshold || force) && windowIsStill) {
            applyMobilityState(mobility)
        }
    }

    /**
     * Reads retryCount from the current remote config, not from the interval's stored settings.
     */
    private fun isWindowLongEnough(window: MobilityWindow): Boolean {
        return window.counter >= getMobilitySettings().retryCount
    }

    /**
     * Event received from a source: locations are stored first, then the event is passed
     * to the current [MobilityState].
     */
    private fun processEvent(event: Any) {
        val evt: Any = when (event) {
            is LocationEvent -> {
                // A location event without a location is dropped and does not reach the current
                // state.
                val location = event.location ?: return
                addLocation(location)
                location
            }
            is SdkEvent2 -> event.value
            else -> event
        }

        // The state receives the unwrapped value together with the trigger listener it calls on
        // detection.
        currentState.onEvent(evt, triggerListener)
    }

    private fun addLocation(location: LocationReadable) {
        // Must run before lastLocation is updated so the speed is computed against the previous
        // fix; with no previous fix the location is compared with itself.
        checkLocationDistance(location)

        lastLocation = location

        // Stored in both, so the locations travel with the window if it later seeds a new
        // interval.
        currentInterval.addLocation(location)
        currentWindow.locations.add(location)
    }

    /**
     * If [location] has a speed > [SettingsContract.getFactor]
     * then change mobility to [DetectedActivityType.IN_VEHICLE]
     */
    private fun checkLocationDistance(location: LocationReadable) {
        if (location.speedFrom(lastLocation ?: location) > currentInterval.getSettings().factor) {
            changeMobility(DetectedActivityType.IN_VEHICLE, location)
        }
    }

    private fun changeMobility(mobility: DetectedActivityType, location: LocationReadable) {
        // When the interval's mobility differs, the open interval is ended now and dispatched, and
        // a new one starts from a window of the new mobility with counter 0. The state is applied
        // only while no still or in-vehicle state holds.
        if (currentInterval.getMobility() != mobility) {
            val interval = currentInterval.buildInterval()
            currentWindow = MobilityWindow(
                mobility,
                counter = 0,
                readable = location
            )
            currentInterval = MobilityIntervalTracker(currentWindow, getMobilitySettings())
            notifyInterval(interval)
        }

        if (!isMonitoringActive()) {
            applyMobilityState(mobility)
        }
    }

    /**
     * Changes the mobility state to the given [mobility] parameter
     */
    private fun applyMobilityState(mobility: DetectedActivityType) {
        // Only STILL and IN_VEHICLE get a dedicated state; every other type falls back to the
        // unknown state, so isMonitoringActive is true only after STILL or IN_VEHICLE.
        currentState = when (mobility) {
            DetectedActivityType.STILL -> StillMobilityState(eventDetectorProvider, currentInterval.getSettings())
            DetectedActivityType.IN_VEHICLE -> InVehicleMobilityState(eventDetectorProvider)
            DetectedActivityType.WALKING, DetectedActivityType.UNKNOWN, DetectedActivityType.UNINITIALIZED,
            DetectedActivityType.ON_BICYCLE, DetectedActivityType.ON_FOOT, DetectedActivityType.RUNNING,
            DetectedActivityType.TILTING -> UnknownMobilityState
        }

        // Entering a still or in-vehicle state turns sensor windows off and fixes the interval's
        // mobility to the given type. The interval is closed first when the state reports a type
        // other than this one and UNKNOWN, and listeners are then notified.
        if (isMonitoringActive()) {
            Logger.info("Locking Mobility trigger in ${currentState.state}")

            disableSensorWindowMonitoring()

            val tmpStatus = currentState.state

            if (tmpStatus != mobility && tmpStatus != DetectedActivityType.UNKNOWN) {
                Logger.info("Closing Interval ${currentState.state} in favor of $mobility")
                closeCurrentInterval()
            }

            currentInterval.setMobility(mobility)
            notifyListeners()
        }
    }

    private fun notifyInterval(periodInfo: PeriodInfo) {
        // Intervals still marked UNINITIALIZED, such as the first one from init, are neither
        // dispatched nor logged to analytics.
        if (periodInfo.getMobility() != DetectedActivityType.UNINITIALIZED) {
            Logger.info("Notifying mobility ${periodInfo.getMobility()} interval from ${WeplanDateUtils.format(periodInfo.dateStart)} to ${WeplanDateUtils.format(periodInfo.dateEnd)}")
            dispatchEvent(periodInfo)

            AnalyticsLogger.INSTANCE.onMobilityInterval(periodInfo)
        }
    }

    /**
     * Infers the mobility from [event], counts it in the current interval and updates
     * the current window accordingly.
     */
    private fun handleDetectedMobility(event: ActivityRecognitionSnapshot) {

        val task = stateDetector.inferMobility(
            event.activity,
            currentInterval.getSettings()
        )

        AnalyticsLogger.INSTANCE.onSensorWindow(event, task)

        val detectedMobility = task.getSession()

        Logger.info("Detected Mobility $detectedMobility")

        currentInterval.countMobility(detectedMobility)

        // The interval's fixed mobility, or its dominant count when none is fixed; that count
        // already includes this detection.
        val lastMobility = currentInterval.getMobility()

        // A differing detection grows or starts the candidate window. E.g. interval STILL,
        // retryCount 3, three IN_VEHICLE detections give window counters 1, 2, 3; at 3 the forced
        // check does nothing for IN_VEHICLE, and closeCurrentInterval moves the 3 counts into a
        // new IN_VEHICLE interval.
        if (lastMobility != detectedMobility) {
            if (currentWindow.mobility == detectedMobility) {
                ++currentWindow.counter

                Logger.info("Increasing mobility ${currentWindow.mobility} counter of next window to ${currentWindow.counter}")

                if (isWindowLongEnough(currentWindow)) {
                    checkWindowTransition(true)
                    closeCurrentInterval()
                }
            } else {
                Logger.info("Creating next mobility $detectedMobility window ")

                // A different type replaces the window, dropping its count, and starts at counter
                // 1 from the snapshot's start date.
                currentWindow =
                    MobilityWindow(
                        detectedMobility,
                        event.startDate,
                        readable = lastLocation
                    )
            }
        } else {
            // A detection matching the interval rebuilds the window from the snapshot. The counter
            // continues when the window's type is unchanged and restarts at 1 otherwise, and only
            // lastLocation is carried into the new window.
            val counter = if (detectedMobility == currentWindow.mobility) {
                currentWindow.counter + 1
            } else {
                1
            }
            currentWindow = MobilityWindow(detectedMobility, event.startDate, counter, lastLocation)

            Logger.info("Same mobility ${currentWindow.mobility} window increase counter to ${currentWindow.counter}")

            checkWindowTransition(false)
        }

        // Listeners are told the interval's mobility after every snapshot, even when nothing
        // changed.
        notifyListeners()
    }

    override fun stopMonitoring() {
        disableSensorWindowMonitoring()
        eventSource.stop()
        stateDetector.start()
    }


    override fun startMonitoring() {
        enableSensorWindowMonitoring()
        eventSource.start()
        stateDetector.stop()
    }

    override fun getStatusHistory(): DataEventType = DataEventType.MobilityInterval

    /**
     * Snapshot of the open interval ending now; it does not close the interval.
     */
    override fun getCurrentData(): DatedPeriod? {
        return currentInterval.buildInterval()
    }

    /**
     * Closes the current interval, starts a new one from [currentWindow] and notifies the closed interval
     */
    private fun closeCurrentInterval() {
        Logger.info("Adjusting mobility ${currentInterval.getMobility()} interval ")
        // Order matters: the window's counts are removed and the end date set before the summary
        // is built, and the new interval is seeded from the window before the window is reset.
        currentInterval.closeWindow(currentWindow)
        val periodInfo = currentInterval.buildInterval()

        currentInterval = MobilityIntervalTracker(currentWindow, getMobilitySettings())
        currentWindow =
            MobilityWindow(DetectedActivityType.UNINITIALIZED, readable = lastLocation)

        notifyInterval(periodInfo)
    }

    private fun disableSensorWindowMonitoring() {
        Logger.info("Disabling Sensor Window Monitoring")
        sensorWindowMonitor.removeListener(detectedEventListener)
        sensorWindowMonitor.disable()
    }

    private fun enableSensorWindowMonitoring() {
        // The source is enabled before the listener is attached, mirroring disable, which removes
        // the listener first.
        Logger.info("Enabling Sensor Window Monitoring")
        sensorWindowMonitor.enable()
        sensorWindowMonitor.attachListener(detectedEventListener)
    }

    private fun getMobilitySettings() = remoteConfigRepository.getConfig().getSettingsContract()

    private fun isMonitoringActive(): Boolean {
        return currentState !is UnknownMobilityState
    }

    private fun notifyListeners() {
        // Each listener gets the tracker's fixed or dominant mobility, not the window's.
        listeners.forEach { it.onStateChanged(currentInterval.getMobility()) }
    }

}
