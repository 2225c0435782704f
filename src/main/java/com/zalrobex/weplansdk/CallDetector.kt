/*
 * Tracks phone calls on one SIM subscription from call-state and radio-connection events, and
 * turns each finished call into a network report for registered listeners. onEvent routes call
 * states to handleCallState. It opens a CallEventBuilder on ringing or off-hook and reuses it when
 * a rung call is answered. On idle it closes the builder with end dimensions and a final duration
 * segment, then notifies listeners. Voice technology changes become timestamped transitions that
 * the open builder uses to split call time by coverage and to detect circuit-switched fallback
 * (CSFB), while cell changes feed its list of serving cells. The currentCall, radioTransition,
 * lastCallState and lastRadioTech fields carry state between events, and a report goes out only
 * when isCallReportable matches the call type to the subscription's roles.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.extension.asNeighbours
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import kotlin.math.max

/**
 * Every report sent to listeners carries the subscription passed in here, and isCallReportable
 * judges calls against its default and data roles.
 */
class CallDetector(
        private val sdkSubscription: SimSubscription2,
        private val telephonyRepository: CellEnvironmentProvider,
        eventDetectorProvider: EventDataProvider,
        repositoryProvider: RepositoryProvider
    ): SnapshotManager(Event.PhoneEvent, sdkSubscription, repositoryProvider, eventDetectorProvider, telephonyRepository) {

    /**
     * Stays Unknown here; snapshots built for calls carry SdkEventType.Call through
     * DimensionsSnapshot instead.
     */
    override var trigger: SdkEventType = SdkEventType.Unknown

    /**
     * Resolved on first use; getCurrentData supplies the connection when a call state is handled,
     * and getData supplies it when a radio change reaches an open call.
     */
    private val eventDetector: EventSource<ConnectionType3> by lazy { eventDetectorProvider.getConnectionEventDetector() }
    /**
     * Source of the two availability flags stored in every snapshot from buildDimensions.
     */
    private val settings: UserAgentSource by lazy { repositoryProvider.getUserAgentSource() }
    /**
     * Asked only when a call ends, to mark the report as dual-SIM or not.
     */
    private val simConfig: SimManager by lazy { repositoryProvider.getSimManager() }

    /**
     * Listeners that receive each reportable finished call; addListener keeps the entries unique.
     */
    private val callListeners = mutableListOf<TriggerSource2.Listener>()

    /**
     * Previous call state, compared by isStateChanged so repeated states are ignored, and passed
     * to new builders as the state they came from.
     */
    private var lastCallState: CallState = CallState.UnknownCallState
    /**
     * Voice technology from the last transition taken with voice coverage on; changes seen while
     * coverage is off leave it unchanged, so they are compared again on the next event.
     */
    private var lastRadioTech: RadioTechnology = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
    /**
     * Builder for the call in progress: set on ringing or off-hook, kept until an idle state, then
     * replaced by null.
     */
    private var currentCall: CallEventBuilder? = null
    /**
     * Most recent radio transition; the shown code never clears it, so a transition seen before a
     * call starts is applied to that call's builder when it rings.
     */
    private var radioTransition: PeriodProvider? = null


    /**
     * Adding the same listener twice has no effect, so each listener is notified once per call.
     */
    override fun addListener(snapshotListener: TriggerSource2.Listener) {
        if (!callListeners.contains(snapshotListener)) {
            callListeners.add(snapshotListener)
        }
    }

    /**
     * A call with type None counts only on a subscription that is both the data one and the
     * default one, cellular calls need isDefault, and VoIP calls need the data subscription.
     * Example: a Voip call on a default subscription that is not the data one is discarded.
     */
    private fun CallNetworkStats.isCallReportable(): Boolean {
        return when(callType) {
            CallType.None -> sdkSubscription.isDataSubscription() && sdkSubscription.isDefault()
            CallType.Call, CallType.CallRedirect, CallType.CallScreening -> sdkSubscription.isDefault()
            CallType.Voip, CallType.VoipRedirect -> sdkSubscription.isDataSubscription()
        }
    }

    /**
     * A connection update both records a possible radio transition and refreshes the open call's
     * cell; call states, whether direct or taken from a CellTrafficSource through getEnvironment,
     * go through the same change check. Other event types are ignored.
     */
    override fun onEvent(event: Any?) {
        when (event) {
            is ConnectionDelegates -> {
                onRadioTechChanged(event)
                refreshCells()
            }
            is CallState -> onCallStateChanged(event)
            is CellTrafficSource -> onCallStateChanged(event.getEnvironment())
        }
    }

    private fun isStateChanged(callState: CallState): Boolean {
        return callState != lastCallState
    }

    /**
     * Logs every state but handles only one that differs from lastCallState; lastCallState is
     * updated in both cases and only after handling, so handleCallState still sees the previous
     * state.
     */
    private fun onCallStateChanged(callState: CallState) {
        Logger.info("CallState event -> $callState")
        if (isStateChanged(callState)) {
            handleCallState(callState, sdkSubscription)
        }
        lastCallState = callState
    }

    /**
     * Acts only when the voice technology differs from lastRadioTech and voice coverage is on; the
     * transition runs from the previous technology to the new one and is stored for later calls as
     * well as passed to the open call.
     */
    private fun onRadioTechChanged(connection: ConnectionDelegates) {
        val lastTech = connection.voiceRadioTechnology
        if (lastTech != lastRadioTech) {
            if (connection.voiceCoverageState == CoverageStatus.COVERAGE_ON) {
                // The date is captured once, when the object is created, so the transition keeps
                // the moment the change was seen.
                val radioTransition = object : PeriodProvider {
                    private val date: WeplanDate = WeplanDateUtils.now()
                    override fun getFirst(): RadioTechnology = lastRadioTech
                    override fun getLast(): RadioTechnology = lastTech
                    override fun getDate(): WeplanDate = date
                }
                this.radioTransition = radioTransition
                lastRadioTech = lastTech

                // The connection from getData, or UNKNOWN when it has none, decides in addDuration
                // whether the closed segment can count as WiFi time.
                currentCall?.withRadioTransition(
                    radioTechnologyTransition = radioTransition,
                    connection = eventDetector.getData() ?: ConnectionType3.UNKNOWN)
            }
        }
    }

    /**
     * Whatever callBuilder holds at the end becomes currentCall, so an idle state resets it to
     * null, while UnknownCallState returns early and leaves the current call untouched.
     */
    private fun handleCallState(callState: CallState, subscription: SimSubscription2) {
        val connection = eventDetector.getCurrentData() ?: ConnectionType3.UNKNOWN
        var callBuilder: CallEventBuilder? = null
        when(callState) {
            is CallState.UnknownCallState -> return
            is CallState.RingingCallState -> {
                // Ringing always starts a fresh builder, replacing any open one; the stored
                // transition is applied before start dimensions exist, so that first segment is
                // judged without the VoWiFi start flag.
                callBuilder = CallEventBuilder(lastCallState, callState)
                val r = this.radioTransition
                if (r != null) callBuilder.withRadioTransition(r, connection)
                // The primary cell comes from a fresh cell environment rather than from the
                // snapshot built below; nothing is added when the environment is null.
                val environment = telephonyRepository.getCellEnvironment()
                callBuilder.withStartDimensions(buildDimensions())
                if (environment != null) {
                    environment.getPrimaryCell().let(callBuilder::onCellChanged)
                }
            }
            is CallState.OffhookCallState -> {
                    // A call that rang first is answered here: the same builder continues, becomes
                    // INCOMING and records the time from ringing to answer.
                    val currentCall = this.currentCall
                    if (currentCall != null) {
                        callBuilder = currentCall
                        Logger.info("HookOFF Phone!!!")
                        callBuilder.setIncoming(callState)
                    }

                    // No open builder means an outgoing call; the stored transition is not applied
                    // to it, so its first duration segment is assigned when the next transition or
                    // the idle state arrives.
                    if (callBuilder == null) {
                        callBuilder = CallEventBuilder(lastCallState, callState)
                        val snapshot = buildDimensions()
                        callBuilder.withStartDimensions(snapshot)
                        snapshot.cellEnvironment?.getPrimaryCell()?.let(callBuilder::onCellChanged)
                        // Start dimensions are rebuilt after DELAYED_MILLIS only when the phone
                        // went off-hook straight from idle or an unknown state.
                        if (lastCallState == CallState.IdleCallState || lastCallState==CallState.UnknownCallState) {
                            scheduleRefresh()
                        }
                    }
            }
            is CallState.IdleCallState -> {
                // Closing steps run only if a call is open; end dimensions, the dual-SIM flag, the
                // final duration segment and the last cell are set only when the snapshot has a
                // cell environment, but listeners are notified either way.
                currentCall?.let {
                    it.setCallExtras(subscription)
                    val currentCellEnvironment = buildDimensions()
                    currentCellEnvironment.cellEnvironment?.let { cellEnvironment ->
                        it.withEndDimensions(currentCellEnvironment)
                        it.withDualSim(simConfig.isDualSim())
                        // Forced mode skips CSFB detection and adds the time since the last
                        // transition to the current technology; with no stored transition an
                        // UnknownRadioTransition is passed, whose two ends are both the unknown
                        // technology.
                        it.withRadioTransition(
                            this.radioTransition ?: createEmptyTransition(),
                            currentCellEnvironment.connection,
                            true)
                        it.onCellChanged(cellEnvironment.getPrimaryCell())
                    }
                    notifyListeners()
                }
            }
        }

        this.currentCall = callBuilder
    }

    /**
     * Takes the base snapshot from getSnapshot and wraps it with the neighbour cells, which are
     * empty when there is no cell environment, plus two flags: volteAvailable comes from
     * settings.isSdkEnabled and voWifiAvailable from settings.isInitialized.
     */
    private fun buildDimensions(): CellSnapshot {
        val snapshot =  getSnapshot()

        val volteAvailable = settings.isSdkEnabled()
        val voWifiAvailable = settings.isInitialized()

        val neighbouringCells = snapshot.cellEnvironment?.getNeighbourCellList()?.asNeighbours() ?: listOf()
        return DimensionsSnapshot(snapshot, neighbouringCells, volteAvailable, voWifiAvailable)
    }

    private fun createEmptyTransition() = UnknownRadioTransition()

    /**
     * A null environment still passes null, which runs only the clearing check in onCellChanged.
     */
    private fun refreshCells() {
        currentCall?.onCellChanged(telephonyRepository.getCellEnvironment()?.getPrimaryCell())
    }
    /**
     * Builds the report from currentCall and sends it with this subscription to every listener
     * only when isCallReportable accepts it; otherwise it only logs the call type and the
     * subscription roles.
     */
    private fun notifyListeners() {
        val currentCall = this.currentCall
        if (currentCall != null) {
            val phoneCall = currentCall.build()
            if (phoneCall.isCallReportable()) {
                Logger.info("$phoneCall")
                callListeners.forEach { listener ->
                    listener.onEventChanged(phoneCall, sdkSubscription)
                }
            } else {
                Logger.info("PhoneCall discarded -> CallType: ${phoneCall.callType}," +
                        " isVoiceSubscription: ${sdkSubscription.isDefault()}," +
                        " isDataSubscription: ${sdkSubscription.isDataSubscription()}")
            }
        }
    }

    // Refreshes the start dimensions of the current call a few seconds after it began
    private fun scheduleRefresh() = doAsync {
        // The wait happens in the doAsync background block, so the caller is not blocked for the
        // 3000 ms before the refresh is posted to the UI thread.
        Thread.sleep(DELAYED_MILLIS)
        uiThread(RefreshCellsCallback(this@CallDetector))
    }

    /**
     * Ignores the argument it is invoked with and uses the detector given at construction; if the
     * call ended during the delay, currentCall is null and nothing changes.
     */
    private class RefreshCellsCallback(private val callDetector: CallDetector): (CallDetector) -> Unit {
        override fun invoke(it: CallDetector) {
            Logger.info("Refresh cells")
            callDetector.currentCall?.withStartDimensions(callDetector.buildDimensions())
        }
    }

    /**
     * Used to close a call when no real transition was ever seen; its date is fixed when the
     * object is created.
     */
    private class UnknownRadioTransition: PeriodProvider {
        private val date: WeplanDate = WeplanDateUtils.now()
        override fun getDate(): WeplanDate = date
        override fun getFirst(): RadioTechnology = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        override fun getLast(): RadioTechnology = getFirst()

    }

    /**
     * Delegates every TelephonySnapshot member to the wrapped snapshot, adds the neighbour list
     * and both availability flags, and fixes the trigger to Call.
     */
    private class DimensionsSnapshot(private val telephonySnapshot: TelephonySnapshot,
                                     override val neighbouringCells: List<NeighbourCell>,
                                     override val volteAvailable: Boolean,
                                     override val voWifiAvailable: Boolean) : CellSnapshot, TelephonySnapshot by telephonySnapshot {
        override val trigger: SdkEventType = SdkEventType.Call
    }

    /**
     * Accumulates one call's state: direction and type from the states given, per-coverage
     * durations split at radio transitions, CSFB detection and timing, and the sequence of serving
     * cells; build freezes the current values into a CallEventSnapshot.
     */
    class CallEventBuilder(from: CallState, to: CallState) {
        private var active: Boolean = true
        /**
         * Milliseconds per coverage class, filled by addDuration as each segment between
         * transitions closes.
         */
        private var duration2g: Long = 0L
        private var duration3g: Long = 0L
        private var duration4g: Long = 0L
        private var duration5g: Long = 0L
        private var wifiDuration: Long = 0L
        private var unknownDuration: Long = 0L
        /**
         * Creation time of the builder and the base for offhookTime, the outgoing csfbTime and the
         * first duration segment.
         */
        private val startDate: WeplanDate = WeplanDateUtils.now()
        private var dualSim: Boolean = false

        private var callType : CallType = CallType.None

        private var startDimensions: CellSnapshot? = null
        private var endDimensions: CellSnapshot? = null
        private var callExtras: CallConfig? = null

        private var callDirection : CallDirection = CallDirection.UNKNOWN

        /**
         * Technology the running segment is counted under; set from the first transition, then to
         * each transition's last technology.
         */
        private var radioTech: RadioTechnology = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        /**
         * False until the first withRadioTransition call; only that first call, when unforced,
         * checks for CSFB.
         */
        private var transitionHandled: Boolean = false
        private var csfb: Boolean = false
        /**
         * Set only by setIncoming, so it stays 0 for outgoing calls.
         */
        private var offhookTime: Long = 0L
        /**
         * Start of the running duration segment; null until the first transition, so the first
         * segment begins at startDate.
         */
        private var lastTransitionDate: WeplanDate? = null
        private var csfbTime: Long = 0L

        /**
         * Last cell passed to addCell, used to skip consecutive repeats of the same cell id.
         */
        private var lastCell: Cell? = null
        private val _cells = arrayListOf<Cell>()

        /**
         * Copies the builder's values at build time and exposes start dimensions on their own,
         * while every network, device and subscription property reads the end dimensions. Missing
         * start or end dimensions fall back to CellSnapshot.DelegatingCellSnapshot, as when a call
         * ends without a cell environment.
         */
        class CallEventSnapshot(callBuilder: CallEventBuilder) : CallNetworkStats, CellSnapshot {
            private val endDimensions: CellSnapshot = callBuilder.endDimensions ?: CellSnapshot.DelegatingCellSnapshot
            private val callStartDate: WeplanDate = callBuilder.startDate
            override val startDimensions: CellSnapshot = callBuilder.startDimensions ?: CellSnapshot.DelegatingCellSnapshot
            override val callType: CallType = callBuilder.callType
            private val dualSim: Boolean = callBuilder.dualSim
            private val csfb: Boolean = callBuilder.csfb
            private val cells: List<Cell> = callBuilder._cells
            private val duration2g: Long = callBuilder.duration2g
            private val duration3g: Long = callBuilder.duration3g
            private val duration4g: Long = callBuilder.duration4g
            private val duration5g: Long = callBuilder.duration5g
            private val wifiDuration: Long = callBuilder.wifiDuration
            private val unknownDuration: Long = callBuilder.unknownDuration
            // Computed once here, so later cell changes on the builder do not alter the stored
            // count.
            private val handOverCount: Int = callBuilder.countHandOvers()
            private val callDirection: CallDirection = callBuilder.callDirection

            private val csfbTime: Long = callBuilder.csfbTime
            private val offhookTime: Long = callBuilder.offhookTime


            override fun getCallStartDate(): WeplanDate = callStartDate

            override fun getType(): CallDirection = callDirection

            override fun isDualSim(): Boolean = dualSim
            override fun hasCsFallback(): Boolean = csfb

            override val cellSdk: Cell? get() = endDimensions.cellSdk
            override fun getCellDataList() = cells

            override fun getHandOverCount() = handOverCount
            override fun get2gDurationInMillis(): Long = duration2g
            override fun get3gDurationInMillis(): Long = duration3g
            override fun get4gDurationInMillis(): Long = duration4g
            override fun get5gDurationInMillis(): Long = duration5g
            override fun getWifiDurationInMillis(): Long = wifiDuration
            override fun getUnknownDurationInMillis(): Long = unknownDuration

            override fun getCsfbTimeInMillis(): Long = csfbTime
            override fun getOffhookTimeInMillis(): Long = offhookTime

            override val connection: ConnectionType3 get() = endDimensions.connection
            override val cellEnvironment get() = endDimensions.cellEnvironment
            override val neighbouringCells get() = endDimensions.neighbouringCells
            override val dataActivity get() = endDimensions.dataActivity
            override val dataConnectivity get() = endDimensions.dataConnectivity
            override val date get() = endDimensions.date
            override val deviceSnapshot get() = endDimensions.deviceSnapshot
            override val volteAvailable: Boolean get() = endDimensions.volteAvailable
            override val location get() = endDimensions.location
            override val mobility get() = endDimensions.mobility
            override val processStatusInfo get() = endDimensions.processStatusInfo
            override val screenState get() = endDimensions.screenState
            override val callStatus get() = endDimensions.callStatus
            override val serviceState get() = endDimensions.serviceState
            override val simConnectionStatus get() = endDimensions.simConnectionStatus
            override val trigger: SdkEventType get() = endDimensions.trigger
            override val voWifiAvailable: Boolean get() = endDimensions.voWifiAvailable

            override val wifiData: WifiInfo2? get() = endDimensions.wifiData

            override fun isDataSubscription(): Boolean = endDimensions.isDataSubscription()
            override fun isWifiEnabled(): Boolean = endDimensions.isWifiEnabled()
            override fun isGeoReferenced(): Boolean = endDimensions.isGeoReferenced()

            // Durations equal to 0 are left out of the Duration line.
            override fun toString(): String {
                return with(StringBuilder()) {
                    append('\n')
                    append("$callDirection call -> type: $callType, Start: ${WeplanDateUtils.formatDateTime(callStartDate)}, Csfb: $csfb, CsfbTime: $csfbTime, HandoverCount: $handOverCount, DualSim: $dualSim\n")
                    append("StartData -> Connection:${startDimensions.connection}, Network: ${startDimensions.serviceState.voiceRadioTechnology.networkType}, Volte: ${startDimensions.volteAvailable}, Vowifi: ${startDimensions.voWifiAvailable}\n")
                    append("EndData -> Connection:${connection}, Network: ${endDimensions.serviceState.voiceRadioTechnology.networkType}, Volte: ${endDimensions.volteAvailable}, Vowifi: ${endDimensions.voWifiAvailable}\n")
                    append("Duration -> ${if (duration2g > 0) "2G: $duration2g, " else ""}" +
                                      "${if (duration3g > 0) "3G: $duration3g, " else ""}" +
                                      "${if (duration4g > 0) "4G: $duration4g, " else ""}" +
                                      "${if (duration5g > 0) "5G: $duration5g, " else ""}" +
                                      "${if (wifiDuration > 0) "Wifi: $wifiDuration, " else ""}" +
                                      "${if (unknownDuration > 0) "Unknown: $unknownDuration" else ""}\n")
                    append("OffhookTime: $offhookTime\n")
                    append(startDimensions.cellEnvironment?.getPrimaryCell()?.let { "CellStart -> Type: ${it.getType()}, Id: ${it.cellId}, MNC: ${it.cellIdentity.getMnc()}\n"})
                    append(endDimensions.cellEnvironment?.getPrimaryCell()?.let { "CellEnd -> Type: ${it.getType()}, Id: ${it.cellId}, MNC: ${it.cellIdentity.getMnc()}\n"})
                    // foldRight works from the last id backwards, which keeps list order with a
                    // trailing separator: ids 11, 12, 13 give "11, 12, 13, ".
                    append("CellListIds -> ${cells.map { it.cellId }.foldRight("") { id, acc -> "$id, $acc" }}")
                    toString()
                }
            }
        }

        /**
         * Any target state other than ringing or off-hook leaves the direction UNKNOWN and the
         * type None.
         */
        init {
            if (to is CallState.RingingCallState) {
                callDirection = CallDirection.MISSED_INCOMING
                callType = to.callType
            } else if (to is CallState.OffhookCallState) {
                callDirection = CallDirection.OUTGOING
                callType = to.callType
            }
            Logger.info("New PhoneCall -> $callDirection | from: $from, to: $to")
        }

        /**
         * Each distinct cell after the first counts as one handover: cells A, B, C give 2, and an
         * empty list gives 0 rather than -1.
         */
        private fun countHandOvers(): Int {
            return max(0, _cells.size - 1)
        }

        private fun hasLteCell(): Boolean {
            return _cells.any { it.getType() == NetworkType3.LTE }
        }

        private fun isVoWifiAvailable() = startDimensions?.voWifiAvailable ?: false

        /**
         * True for an outgoing CSFB call once an LTE cell is in the list; the next onCellChanged
         * then drops the cells recorded so far.
         */
        private fun shouldClearCells() =
                callDirection == CallDirection.OUTGOING && csfb && hasLteCell()

        /**
         * Closes the running segment from the last transition, or from startDate before any
         * transition, to now. The time goes to WiFi only when VoWiFi was available at the start
         * and the connection is WIFI; otherwise it goes to the coverage of radioTech, with
         * unknown, off, limited, null and SIM-unavailable coverage in unknownDuration and any
         * other coverage not counted. Example: a first transition 10 s into a call on 3G adds
         * 10000 ms to duration3g.
         */
        private fun addDuration(connection: ConnectionType3) {
            val begin = lastTransitionDate?.millis ?: startDate.millis
            val end = WeplanDateUtils.now().millis
            val duration = end - begin
            Logger.info("Adding duration to calls to ${radioTech.networkType.coverage.name}-> $duration${'s'}")
            if (isVoWifiAvailable() && connection == ConnectionType3.WIFI) wifiDuration += duration
            else {
                when (radioTech.networkType.coverage) {
                    CoverageType2.COVERAGE_2G -> duration2g += duration
                    CoverageType2.COVERAGE_3G -> duration3g += duration
                    CoverageType2.COVERAGE_4G -> duration4g += duration
                    CoverageType2.COVERAGE_5G -> duration5g += duration
                    CoverageType2.COVERAGE_UNKNOWN,
                    CoverageType2.COVERAGE_SIM_UNAVAILABLE,
                    CoverageType2.COVERAGE_OFF,
                    CoverageType2.COVERAGE_NULL,
                    CoverageType2.COVERAGE_LIMITED -> {
                        unknownDuration += duration
                    }
                    else -> {}
                }
            }
        }

        /**
         * A cell whose id equals the previous one is skipped, so A, A, B stores A, B, while a cell
         * that returns later, as in A, B, A, is stored again; lastCell always moves to the newest
         * cell.
         */
        private fun addCell(cell: Cell) {
            lastCell?.let {
                if (it.cellId != cell.cellId) {
                    Logger.info("Adding cell to calls-> Type: ${cell.getType()}, id: ${cell.cellId}")
                    _cells.add(cell)
                }
            } ?: _cells.add(cell)
            lastCell = cell
        }

        /**
         * The clearing check runs before adding, so the incoming cell starts the new list.
         * Example: an outgoing CSFB call with cells [LTE A] that receives 3G cell B ends with [B].
         */
        fun onCellChanged(cell: Cell?) {
            if (shouldClearCells()) {
                Logger.tag("cellCall").info("Clearing cells")
                active = false
                _cells.clear()
                lastCell = null
            }
            cell?.let {
                Logger.tag("cellCall").info("Adding cell ${it.cellId} -> ${it.getType()}")
                addCell(it)
            }
        }

        /**
         * Can be called more than once; each result holds the values as they were at that moment.
         */
        fun build(): CallNetworkStats {
            Logger.info("New Call -> Type: $callDirection")
            return CallEventSnapshot(this)
        }

        fun withStartDimensions(snapshot: CellSnapshot): CallEventBuilder {
            startDimensions = snapshot
            return this
        }

        /**
         * Called when a rung call is answered; offhookTime becomes the ringing time, in
         * milliseconds since the builder was created.
         */
        fun setIncoming(callState: CallState) {
            callDirection = CallDirection.INCOMING
            callType = callState.callType
            offhookTime = WeplanDateUtils.nowMillis() - startDate.millis
        }

        // Circuit-switched fallback: leaving 4G/5G/unknown coverage within 5 seconds of the transition
        private fun isCsfbTransition(r: PeriodProvider): Boolean {
            // Example: a change seen 2 s ago is still inside the window, one seen 6 s ago is not.
            val csfbTime = r.date.plusSeconds(5)
            return (r.first.networkType.coverage == CoverageType2.COVERAGE_4G ||
                    r.first.networkType.coverage == CoverageType2.COVERAGE_5G ||
                    r.first.networkType.coverage == CoverageType2.COVERAGE_UNKNOWN) &&
                    r.last.networkType.coverage != r.first.networkType.coverage &&
                    csfbTime.isAfterNow()
        }

        /**
         * When CSFB is detected, the elapsed segment is added to no duration, and csfbTime is
         * measured from the call start for outgoing calls or from the transition for incoming
         * ones. Example: a call rings at t=0 with a stored LTE to 3G transition from t=-2 s;
         * radioTech becomes 3G, CSFB is true and csfbTime is 2000 ms, and an idle state at t=60 s
         * then adds 60000 ms to duration3g.
         */
        fun withRadioTransition(radioTechnologyTransition: PeriodProvider,
                                connection: ConnectionType3,
                                forceSetDuration: Boolean = false): CallEventBuilder {
            // The elapsed segment is counted under the technology in use before this transition.
            // Before the first transition is handled, that is the last technology if the
            // transition predates the call, and the first technology otherwise.
            if (!transitionHandled) radioTech = if (radioTechnologyTransition.date.millis < startDate.millis) radioTechnologyTransition.last else radioTechnologyTransition.first
            if (!transitionHandled && !forceSetDuration) {
                Logger.info("RadioTechnologyTransition -> from: ${radioTechnologyTransition.first.networkType}" +
                        " to ${radioTechnologyTransition.last.networkType}" +
                        " at ${WeplanDateUtils.formatDateTime(radioTechnologyTransition.date)}")
                csfb = isCsfbTransition(radioTechnologyTransition)
                Logger.info("CSFB detection for $callDirection call -> $csfb")
                if (csfb) {
                    when (callDirection) {
                        CallDirection.OUTGOING -> csfbTime = WeplanDateUtils.nowMillis() - startDate.millis
                        CallDirection.INCOMING,
                        CallDirection.MISSED_INCOMING -> csfbTime = WeplanDateUtils.nowMillis() - radioTechnologyTransition.date.millis
                        else -> {}
                    }
                } else addDuration(connection)
            } else {
                addDuration(connection)
            }
            // Every call, forced or not, ends by starting a new segment at now under the
            // transition's last technology.
            radioTech = radioTechnologyTransition.last
            transitionHandled = true
            lastTransitionDate = WeplanDateUtils.now()
            return this
        }

        fun withDualSim(dualSim: Boolean): CallEventBuilder {
            this.dualSim = dualSim
            return this
        }

        /**
         * Set only at idle when a cell environment exists; without it the report takes all end
         * values from DelegatingCellSnapshot.
         */
        fun withEndDimensions(dimensions: CellSnapshot): CallEventBuilder {
            endDimensions = dimensions
            return this
        }


        fun setCallExtras(callConfig: CallConfig) {
            callExtras = callConfig
        }


    }

    companion object {
        /**
         * Delay in milliseconds before the start dimensions of a call that went off-hook from idle
         * are rebuilt.
         */
        private const val DELAYED_MILLIS = 3000L
    }
}
