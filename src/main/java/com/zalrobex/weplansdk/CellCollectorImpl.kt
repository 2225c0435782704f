/*
 * Builds cell-data snapshots for one subscription. onEvent filters incoming events, and each
 * accepted event drives the UsageSnapshotUpdater to produce a network usage reading. That reading
 * is aggregated, classified into dBm ranges, checked for a reconnection, wrapped in a
 * CellDataSnapshot and sent to every registered listener. Between calls the class keeps the last
 * service-state network mode and NR state, the previous reading in lastNetworkUsage, and a
 * CellIdHistory of primary cell ids that is cleared whenever the aggregation date changes.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import kotlin.math.abs

internal class CellCollectorImpl(
    private val sdkSubscription: SdkSubscription,
    private val aggregationRepository: DatableInfoAggregationRepository,
    private val remoteRepository: RemoteRepository,
    telephonyRepository: CellEnvironmentProvider,
    context: Context): SnapshotManager(
    EventDetector.Event.CellDataEvent.instance,
    sdkSubscription,
    InfoProviderHolder.getProvider(context),
    context.getStorage(),
    telephonyRepository
) {

    /**
     * Starts as Unknown and can be reassigned; reportUsage passes its current value to
     * cellDataSensor.onTrigger on every report.
     */
    override var trigger: SdkEventType = SdkEventType.Unknown
    /**
     * Created through LastDataHolderFactory on first access, which happens while cellDataSensor is
     * initialised, because property initializers run in declaration order.
     */
    private val lastDataHolder: LastDataHolder by lazy(LastDataHolderFactory)
    /**
     * Listeners are notified in registration order, and addListener rejects entries that are equal
     * to one already present.
     */
    private val snapshotListeners = mutableListOf<TriggerSource2.Listener>()
    /**
     * Together with nrState, these are the values from the last ServiceStateEvent. Because they
     * start as Unknown and None, the first service-state event counts as a change unless it
     * carries exactly those values.
     */
    private var networkMode: RoamingType = RoamingType.Unknown
    private var nrState: RestrictionState? = RestrictionState.None
    private val cellIdHistory = CellIdHistory()

    /**
     * The updater receives lastDataHolder, storage and a lambda that calls the inherited
     * getSnapshot(); reportUsage drives it through onTrigger.
     */
    private val cellDataSensor = UsageSnapshotUpdater(
        sdkSubscription,
        lastDataHolder,
        context.getStorage()) {
        getSnapshot()
    }

    /**
     * Null until the first report completes, so the first reading can never count as a
     * reconnection.
     */
    private var lastNetworkUsage: CellEnvironmentReader? = null

    /**
     * The cell data KPI's custom settings are its dBm thresholds.
     */
    override val kpiValue: DbmThresholds get() = super.kpiValue as DbmThresholds

    override fun addListener(snapshotListener: TriggerSource2.Listener) {
        if (!snapshotListeners.contains(snapshotListener)) {
            snapshotListeners.add(snapshotListener)
        }
    }

    /**
     * Null events are dropped; any other event is reported only if shouldProcess accepts it.
     */
    override fun onEvent(event: Any?) {
        event?.let {
            if (shouldProcess(it)) {
                reportUsage(it)
            }
        }
    }

    /**
     * Events that are not a ServiceStateEvent are always processed. A ServiceStateEvent is
     * processed only when its NR state or network mode differs from the stored one.
     */
    private fun shouldProcess(event: Any): Boolean {
        return when(val serviceState = event as? ServiceStateEvent) {
            null -> true
            else -> hasNrStateChanged(serviceState)
        }
    }

    /**
     * Branch order matters: a subscription that is both the data subscription and the default one
     * takes connectionStatus, and only a default, non-data subscription uses coverageStatus.
     */
    private fun selectNetworkMode(event: ServiceStateEvent): RoamingType {
        return when {
            sdkSubscription.isDataSubscription() -> event.connectionStatus
            sdkSubscription.isDefault()          -> event.coverageStatus
            else                               -> event.connectionStatus
        }
    }

    /**
     * The stored values are overwritten before the comparison, so a rejected event still becomes
     * the new baseline. For example, with stored None/Unknown, an event with the same NR state but
     * a different mode returns true.
     */
    private fun hasNrStateChanged(event: ServiceStateEvent): Boolean {
        val networkModeL = networkMode
        networkMode = selectNetworkMode(event)
        val nrStateL = nrState
        nrState = event.nrState
        return nrStateL != nrState || networkModeL != networkMode
    }

    // A reconnection is a move to a different cell that was already seen in the current period
    private fun hasCellChanged(currentNetworkUsage: CellEnvironmentReader, lastNetworkUsage: CellEnvironmentReader?): Boolean {
        // Returns true only when the current primary cell id is already in the history and also
        // differs from the previous reading's id. With no previous reading it returns false
        // without recording the cell. For example, readings A, B, C, B in one period record B and
        // C, and the fourth reading returns true because B is known and differs from C.
        if (lastNetworkUsage == null) return false
        val cellIdChanged = cellIdHistory.containsCellId(currentNetworkUsage)
        val hasCellChanged = currentNetworkUsage.cellEnvironment.getPrimaryCell().cellId != lastNetworkUsage.cellEnvironment.getPrimaryCell().cellId
        // Adding only unseen ids keeps the history free of duplicates.
        if(cellIdChanged.not()) {
            cellIdHistory.addCellId(currentNetworkUsage)
        }
        return cellIdChanged && hasCellChanged
    }

    /**
     * Used for Wi-Fi RSSI. The value is forced negative, so 70 and -70 both match a range
     * containing -70. The first matching range in rssiRanges wins, and DbmThresholds.intRange is
     * used when none matches.
     */
    private fun findCellDbmRange(dbm: Int): IntRange {
        return kpiValue
            .rssiRanges
            .firstOrNull { it.contains(-abs(dbm)) } ?: DbmThresholds.intRange
    }

    /**
     * Same matching as findCellDbmRange, but the candidate ranges come from getRangesFor for the
     * cell's own signal strength. A cell without signal strength gets the fallback range directly.
     */
    private fun findCellDbmRangeFor(primaryCell: Cell): IntRange {
        val currentCellSignalStrength = primaryCell.signalStrength ?: return DbmThresholds.intRange
        return kpiValue
            .getRangesFor(currentCellSignalStrength)
            .firstOrNull { it.contains(-abs(currentCellSignalStrength.dbm)) } ?: DbmThresholds.intRange
    }

    private fun reportUsage(event: Any?) {
        // The history date is refreshed first, so a new aggregation date clears known ids before
        // the reconnection check. lastNetworkUsage is replaced only after listeners are notified,
        // so hasCellChanged always compares against the previous reading.
        cellDataSensor.onTrigger(trigger) { networkUsage ->
            cellIdHistory.refreshDate(aggregationRepository.aggregate(
                networkUsage))

            val cellDbmRange = findCellDbmRangeFor(networkUsage.cellEnvironment.getPrimaryCell())

            fun findRssiRange(rssi: Int?): IntRange? =
                rssi?.let(::findCellDbmRange)

            // Null when there is no Wi-Fi data or it has no RSSI.
            val wifiStrengthRanges = findRssiRange(networkUsage.wifiData?.rssi)

            val reconnected = hasCellChanged(networkUsage, lastNetworkUsage)

            if(reconnected) {
                Logger.info("Has to increase ReconnectionCounter for CellData ${networkUsage.cellEnvironment.getPrimaryCell().cellIdentity.nonEncriptedCellId}")
            }

            val cellEvent = CellDataSnapshot(
                source = event,
                cellDbmRange = cellDbmRange,
                wifiRssiRange = wifiStrengthRanges,
                networkUsage = networkUsage,
                reconnected = reconnected,
                isDataSubscription = sdkSubscription.isDataSubscription()
            )

            Logger.info("CellData (${sdkSubscription.carrierName}) -> Id: ${cellEvent.cellEnvironment.getPrimaryCell().cellId}, " +
                "cellDbm: ${cellEvent.cellEnvironment.getPrimaryCell().signalStrength?.dbm}, range: ${cellEvent.cellDbmRange} " +
                "Connection ${cellEvent.connection}, " +
                "BytesIn: ${cellEvent.bytesIn}, BytesOut: ${cellEvent.bytesOut}, " +
                "Reconnected: ${cellEvent.cellReconnectionCounter > 0}, " +
                "NrState: ${cellEvent.serviceState.nrState}, " +
                "time: ${cellEvent.durationInMillis}, " +
                "appForeground: ${cellEvent.appHostForegroundDurationInMillis}, " +
                "appLaunches: ${cellEvent.appHostLaunches}, " +
                "idleLight: ${cellEvent.idleStateLightDurationMillis}, " +
                "idleDeep: ${cellEvent.idleStateDeepDurationMillis}")

            notifyListeners(cellEvent)

            lastNetworkUsage = networkUsage
        }
    }

    private fun notifyListeners(cellEvent: CellDataSnapshot) {
        snapshotListeners.forEach {
            it.onEventChanged(cellEvent, sdkSubscription)
        }
    }

    /**
     * Delegates every CellEnvironmentReader member to networkUsage. It supplies its own dBm
     * ranges, reconnection counter, subscription flag and hint.
     */
    class CellDataSnapshot(
        private val source: Any?,
        override val cellDbmRange: IntRange,
        override val wifiRssiRange: IntRange?,
        private val networkUsage: CellEnvironmentReader,
        reconnected: Boolean,
        private val isDataSubscription: Boolean
    ): CellEnvironmentReader by networkUsage, HintProvider {

        /**
         * Each snapshot reports at most one reconnection: 1 if reconnected, otherwise 0.
         */
        override val cellReconnectionCounter: Int = if (reconnected) 1             else 0
        override fun isDataSubscription(): Boolean      = isDataSubscription
        /**
         * The key is the one HintProvider's ConnectionSnapshot builds, chosen explicitly.
         */
        override val key: String get()                  = super<HintProvider>.key
        override fun getHint(): String                  = lazyHint

        /**
         * Computed on the first getHint call. For a non-null source of class ServiceStateEvent it
         * yields "ServiceStateEvent (ServiceStateEvent)".
         */
        private val lazyHint: String by lazy {
            getNameOf(source) + source?.let { " (${it::class.java.simpleName})" }
        }

        private fun getNameOf(source: Any?): String = try {
            source?.javaClass?.simpleName ?: "Unknown"
        } catch (e: Exception) {
            "Unknown"
        }

    }

    /**
     * lastDateMillis starts at the creation time, and refreshDate clears all ids whenever it
     * receives a date whose millis differ from the stored value.
     */
    class CellIdHistory {
        private var lastDateMillis: Long = WeplanDateUtils.nowMillis()
        private val cellIds: MutableList<Long> = mutableListOf()

        fun addCellId(cellInfo: CellEnvironmentReader): Boolean {
            return cellIds.add(cellInfo.cellEnvironment.getPrimaryCell().cellId)
        }

        fun refreshDate(currentDate: WeplanDate) {
            if (lastDateMillis != currentDate.millis) {
                cellIds.clear()
                lastDateMillis = currentDate.millis
            }
        }

        fun containsCellId(cellInfo: CellEnvironmentReader): Boolean {
            return cellIds.contains(cellInfo.cellEnvironment.getPrimaryCell().cellId)
        }
    }

    /**
     * Holds the last NetworkSnapshot, starting as EmptyLastData, whose isEmpty returns true.
     * update casts its argument, so null or any non-NetworkSnapshot value throws.
     */
    class LastDataHolder : ValueHolder {
        object EmptyLastData : NetworkSnapshot by NetworkSnapshot.Empty {
            override fun isEmpty(): Boolean = true
        }

        private var lastData: NetworkSnapshot = EmptyLastData

        override fun get(): NetworkSnapshot = lastData

        fun setLastData(updatedLastData: NetworkSnapshot) {
            lastData = updatedLastData
        }

        override fun update(value: Any?) {
            setLastData(value as NetworkSnapshot)
        }
    }

    /**
     * Used as the lazy initializer; every invocation returns a new holder.
     */
    private object LastDataHolderFactory: () -> LastDataHolder {
        override fun invoke(): LastDataHolder {
            return LastDataHolder()
        }

    }
}
