/*
 * Reads cell, signal and SIM/network data from a TelephonyManager bound to one subscription, and
 * registers or removes telephony listeners for SDK callers. Identity and coverage come from the
 * SubscriptionCellStatus, while cell lists, signals and SIM fields come from the lazily built
 * telephonyManager, which picks a manager for a specific subscription when it can. getCells checks
 * permissions first. On Q and later it asks for a fresh update through CellInfoUpdateCallback on a
 * single-use executor; earlier versions read the list synchronously, and both paths pass through
 * addNrInfo. updateCells wraps each caller's PhoneStateListener2 in an SdkPhoneStateListener and
 * remembers it in a map, so that updateSignal can later find the same platform listener and
 * silence it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.CellIdentity4 as CellIdentity
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import android.content.Context
import android.telephony.CellInfo
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthWcdma
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.extension.getSignal
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.extension.toCell
import com.zalrobex.sdk.core.extension.toCellSignalStrength
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.Executors

/**
 * Some members return the CellEnvironmentProvider defaults through super; the rest read the
 * telephony service or the subscription status source.
 */
class TelephonyCellEnvironment(
    private val context: Context,
    private val serviceDetector: SubscriptionCellStatus
) : CellEnvironmentProvider {

    override fun getCellIdentity(): CellIdentity? {
        return serviceDetector.getCellIdentity()
    }

    /**
     * Defers to the interface's default implementation, as getNeighbouringCells and getCells()
     * below do.
     */
    override fun getCellEnvironment(): CellSnapshot2? {
        return super.getCellEnvironment()
    }

    override fun getNeighbouringCells(): List<NeighbourCell> {
        return super.getNeighbouringCells()
    }

    override fun getNetworkType(): CoverageType2 {
        return serviceDetector.getCellCoverage()
    }

    override fun getCells(): List<Cell> {
        return super.getCells()
    }

    /**
     * Without location permission the callback gets an empty list at once. On Q and later the
     * callback fires later on another thread; below Q it runs synchronously on the calling thread.
     */
    override fun getCells(callback: (List<Cell>) -> Unit) {
        if (!hasLocationPermission()) {
            callback(emptyList())
            return
        }

        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            // Asks the platform for a fresh scan instead of the cached list; converted cells are
            // still passed through addNrInfo.
            requestCellInfoUpdate(telephonyManager) { cellInfoList ->
                callback(cellInfoList.map { it.toCell() }.addNrInfo())
            }

        } else {
            val cellInfoList = telephonyManager.getCellInfoList(context)
                .map { it.toCell() }
            val cellInfo = cellInfoList.addNrInfo()
            callback(cellInfo)
        }
    }

    /**
     * Adds Nr signal strength information (only available from Android Q) to the best cell, if it is an Lte cell
     */
    private fun List<Cell>.addNrInfo(): List<Cell> = this.apply {
        // apply returns the same list, so the only effect is a mutation of the best cell: when it
        // is LTE and getSignal finds an NR strength (Q and later only), that strength becomes its
        // last signal strength. The cast relies on an LTE type always being a Cell.LteCell.
        val bestCell = this.getBestCell()
        if (bestCell != null) {
            when (bestCell.getType()) {
                NetworkType3.LTE -> (getSignal(NrSignalStrength::class.java) as NrSignalStrength?)
                    ?.also { (bestCell as Cell.LteCell).setLastSignalStrength(it) }
                else -> Unit
            }
        }
    }

    /**
     * Signal strengths of all cells, or an empty list when unavailable
     */
    override fun getSignals(): List<CellSignal> {
        // Below Q this is always an empty list; on Q and later it is also empty when the manager
        // has no SignalStrength.
        return if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            telephonyManager.signalStrength?.cellSignalStrengths
                ?.map { it.toCellSignalStrength(CellType.SignalStrength) }
        } else {
            null
        } ?: emptyList()
    }

    /**
     * Each request gets its own single-thread executor. The Executor lambda runs the delivered
     * task and then shuts the executor down, so its thread ends after the first delivery.
     */
    private fun requestCellInfoUpdate(
        manager: TelephonyManager,
        callback: (List<CellInfo>) -> Unit
    ) {
        val executor = Executors.newSingleThreadExecutor()
        try {
            manager.requestCellInfoUpdate(
                { task -> executor.execute { try { task.run() } finally { executor.shutdown() } } },
                CellInfoUpdateCallback(context, telephonyManager, callback)
            )
        } catch (e: Exception) {
            executor.shutdown()
            callback(manager.getCellInfoList(context))
        }
    }

    /**
     * ORs the flag of each kind together; duplicates change nothing, and an empty list yields 0,
     * the same value as LISTEN_NONE. For example, SignalStrength plus DataActivity gives 256 or
     * 128, which is 384.
     */
    private fun toBitmask(keys: List<ServiceEventKind>): Int {
        var output = 0
        keys.forEach {
            output = output.or(it.toPhoneStateFlag())
        }
        return output
    }

    /**
     * Returns the first strength of the requested technology from the current SignalStrength,
     * wrapped in the SDK type. The result is null below Q, with no SignalStrength, with no
     * strength of that technology, or for any other class. Matching is by exact class, so a
     * subclass of a listed type falls to else.
     */
    fun getSignal(type: Class<out CellSignal>): CellSignal? {
        if (!OSVersionUtils.isGreaterOrEqualThanQ()) {
            return null
        }

        val signalStrength = telephonyManager.signalStrength ?: return null

        return when (type) {
            NrSignalStrength::class.java ->
                signalStrength.getCellSignalStrengths(CellSignalStrengthNr::class.java)
                    .firstOrNull()?.let { NrSignalStrengthWrapper(it, CellType.SignalStrength) }

            LteSignal2::class.java ->
                signalStrength.getCellSignalStrengths(CellSignalStrengthLte::class.java)
                    .firstOrNull()?.let { LteSignalStrength(it, CellType.SignalStrength) }

            WcdmaSignalStrength3::class.java ->
                signalStrength.getCellSignalStrengths(CellSignalStrengthWcdma::class.java)
                    .firstOrNull()?.let { WcdmaSignalStrength(it, CellType.SignalStrength) }

            SignalStrengthInfo::class.java ->
                signalStrength.getCellSignalStrengths(CellSignalStrengthGsm::class.java)
                    .firstOrNull()?.let { CellSignalStrengthGsmWrapper(it, CellType.SignalStrength) }

            CdmaSignal::class.java ->
                signalStrength.getCellSignalStrengths(CellSignalStrengthCdma::class.java)
                    .firstOrNull()?.let { CdmaSignalStrength(it, CellType.SignalStrength) }

            // Unsupported Cell Signal
            else -> null
        }
    }

    private fun getSimCarrierId(manager: TelephonyManager): Int {
        // Below Pie the carrier id is -1.
        return if (OSVersionUtils.isGreaterOrEqualThanPie()) manager.simCarrierId else -1
    }

    private fun getSimCarrierName(manager: TelephonyManager): String {
        // An empty string below Pie or when the platform returns no name.
        return if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            manager.simCarrierIdName?.toString() ?: ""
        } else {
            ""
        }
    }

    /**
     * Builds a new snapshot on each getTelephonyInfo call, so the values are always read fresh
     * from the manager.
     */
    private fun buildSubscriptionInfo(manager: TelephonyManager): TelephonyIdentity {
        return SubscriptionData(
            subscriptionType = getSubscriptionType(),
            subscriptionId = getSimCarrierId(manager),
            simCarrierName = getSimCarrierName(manager),
            simOperatorName = manager.simOperatorName,
            simOperator = manager.simOperator,
            simCountryIso = manager.simCountryIso,
            networkOperatorName = manager.networkOperatorName,
            networkOperator = manager.networkOperator,
            networkCountryIso = manager.networkCountryIso
        )
    }

    override fun getTelephonyInfo(): TelephonyIdentity {
        return buildSubscriptionInfo(telephonyManager)
    }

    /**
     * The when is exhaustive, so every new ServiceEventKind needs a branch here before it can be
     * listened to. ExtendedServiceState uses the ordinary service-state flag.
     */
    private fun ServiceEventKind.toPhoneStateFlag(): Int {
        return when (this) {
            ServiceEventKind.SignalStrength -> PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
            ServiceEventKind.DataConnectionState -> PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
            ServiceEventKind.DataActivity -> PhoneStateListener.LISTEN_DATA_ACTIVITY
            ServiceEventKind.SimCallState -> PhoneStateListener.LISTEN_CALL_STATE
            ServiceEventKind.PhysicalChannelConfiguration -> 1048576 // physical channel configuration
            ServiceEventKind.ExtendedServiceState -> {
                PhoneStateListener.LISTEN_SERVICE_STATE
            }
        }
    }

    /**
     * Unknown listeners are ignored. A known one is dropped from the map and unregistered with
     * LISTEN_NONE, so a later updateCells builds a new wrapper.
     */
    override fun updateSignal(listener: PhoneStateListener2) {
        val phoneStateListener = sdkPhoneStateListenerMap[listener] ?: return
        sdkPhoneStateListenerMap.remove(listener)
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    /**
     * Keyed by the caller's listener, so repeated updateCells calls reuse one platform listener.
     * TelephonyManager.listen then replaces that listener's flags instead of adding a second
     * registration.
     */
    private val sdkPhoneStateListenerMap =
        HashMap<PhoneStateListener2, PhoneStateListener>()

    override fun updateCells(listener: PhoneStateListener2, phoneStateFlags: List<ServiceEventKind>) {
        // Without coarse location the host app is notified and nothing is registered; any existing
        // registration for this listener stays as it was.
        if(hasCoarsePermission().not()) {
            StatsController.notifyHostApp(
                "Missing location permission",
                Exception("CoarseLocation permission not granted")
            )
            return
        }

        // Reuses the stored wrapper if there is one; otherwise it creates one for this
        // environment's subscription.
        val phoneStateListener = sdkPhoneStateListenerMap[listener] ?: SdkPhoneStateListener(listener, subscriptionId)
        sdkPhoneStateListenerMap[listener] = phoneStateListener
        try {
            // A failure to listen is only logged; the wrapper stays in the map, so updateSignal
            // can still remove it.
            telephonyManager.listen(phoneStateListener, toBitmask(phoneStateFlags))
        } catch (e: Exception) {
            Logger.error(e, "Error listening telephonyManager to get ${phoneStateFlags.joinToString(", ")}")
        }
    }

    /**
     * Passes the platform's fresh cell list through unchanged. On error it falls back to the
     * cached list; if that lookup throws too, the callback is never called.
     */
    class CellInfoUpdateCallback(
        private val context: Context,
        private val telephonyManager: TelephonyManager,
        private val callback: (List<CellInfo>) -> Unit
    ): TelephonyManager.CellInfoCallback() {
        override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
            callback(cellInfo)
        }

        override fun onError(errorCode: Int, detail: Throwable?) {
            try {
                callback(telephonyManager.getCellInfoList(context))
            } catch (exception: Exception) {
                // Fallback lookup failed too, nothing else to do
            }
        }

    }

    /**
     * Only the SIM and network strings and cellType are shown here. cellId, locationAreaCode,
     * signalStrength2 and carrierId return the TelephonyIdentity defaults.
     */
    class SubscriptionData(
        private val subscriptionType: SubscriptionType,
        private val subscriptionId: Int,
        private val simCarrierName: String,
        override val simOperatorName: String,
        override val simOperator: String,
        override val simCountryIso: String,
        override val networkOperatorName: String,
        override val networkOperator: String,
        override val networkCountryIso: String
    ) : TelephonyIdentity {
        override val cellId: Int?
            get() = super.cellId

        override val locationAreaCode: Int?
            get() = super.locationAreaCode

        override val cellType: SubscriptionType
            get() = subscriptionType

        override val signalStrength2: Int?
            get() = super.signalStrength2

        override val carrierId: Int?
            get() = super.carrierId

    }

    /**
     * Two roles: it is the platform PhoneStateListener and also a PhoneStateListener2. Each
     * platform callback converts its raw values into SDK types and calls the matching *2-style
     * method, which forwards to the wrapped listener.
     */
    class SdkPhoneStateListener(
        private val sdkPhoneListener: PhoneStateListener2,
        subscriptionId: Int?
    ) : PhoneStateListener(), PhoneStateListener2 {

        init {
            // Only before Nougat with a known subscription: writes the id reflectively into a
            // field named mSubId found in the superclass. On failure, the declared
            // field names there are logged.
            if (OSVersionUtils.isGreaterOrEqualThanNougat().not() && subscriptionId != null) {
                try {
                    // The superclass here is PhoneStateListener. A missing field throws and lands
                    // in the catch below.
                    val mSubId = SdkPhoneStateListener::class.java
                        .superclass
                        ?.getDeclaredField("mSubId")

                    mSubId?.isAccessible = true
                    mSubId?.set(this, subscriptionId)
                } catch (e: Exception) {
                    Logger.error(e, "Error settings subId on PhoneListener")
                    // Builds a comma-separated list of the superclass's declared field names,
                    // ending in a trailing ", ".
                    var output = ""
                    SdkPhoneStateListener::class.java.superclass?.declaredFields?.forEach {
                        output = output.plus("${it.name}, ")
                    }
                    Logger.info(output)
                }
            }
        }
        override fun onCallStateChanged2(callState: CallState) {
            sdkPhoneListener.onCallStateChanged2(callState)
        }

        override fun onDataActivityChanged(dataActivity: DataActivity) {
            sdkPhoneListener.onDataActivityChanged(dataActivity)
        }

        override fun onDataStateChanged(dataState: ConnectionState, network: NetworkInfo2) {
            sdkPhoneListener.onDataStateChanged(dataState, network)
        }

        override fun onServiceStateChanged2(serviceState: CellSignalStatus) {
            sdkPhoneListener.onServiceStateChanged2(serviceState)
        }

        override fun onSignalChanged(signal: CellSignal) {
            sdkPhoneListener.onSignalChanged(signal)
        }

        // region CallState
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            val callState = CallState2.fromCode(state)
            // Unknown and Idle count as no call; Ringing and Offhook count as a call. A null
            // number becomes an empty string.
            val callType = when (callState) {
                CallState2.Unknown, CallState2.Idle -> CallType.None
                CallState2.Ringing, CallState2.Offhook -> CallType.Call
            }
            onCallStateChanged2(CallState.fromCallStatus(callState, incomingNumber.orEmpty(), callType))
        }
        // endregion

        // region DataActivity
        override fun onDataActivity(direction: Int) {
            onDataActivityChanged(DataActivity.fromCode(direction))
        }
        // endregion

        // region DataState
        override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
            // The network info is always built with the COVERAGE_ON code, whatever the connection
            // state is.
            onDataStateChanged(ConnectionState.fromCode(state), NetworkInfo2.create(networkType, CoverageStatus.COVERAGE_ON.code))
        }
        // endregion

        // region CellSignalStatus
        override fun onServiceStateChanged(serviceState: ServiceState?) {
            // A null service state, or one that converts to null, produces no callback.
            serviceState?.toServiceStateCellSignal()?.run { onServiceStateChanged2(this) }
        }
        // endregion

        // region CellSignal
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
            Logger.info("ss: $signalStrength")
            // The raw value is logged first; a null strength, or one with no usable signal, is not
            // forwarded.
            signalStrength?.getSignal()?.run { onSignalChanged(this) }
        }
        // endregion
    }

    // region Privates
    private val subscriptionId: Int? = serviceDetector.getSubscriptionId()

    /**
     * On Q and later this needs fine location plus available cell data. From Jelly Bean MR1 up to
     * P, fine location is enough. Earlier versions always fail, so getCells returns an empty list
     * there.
     */
    private fun hasLocationPermission(): Boolean {
        return if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            context.isPermissionAvailable().ofFineLocation() && hasCellDataAvailable()
        } else if (OSVersionUtils.isGreaterOrEqualThanJellyBeanMR1()) {
            context.isPermissionAvailable().ofFineLocation()
        } else {
            false
        }
    }

    private fun hasCoarsePermission(): Boolean {
        return PermissionChecker.isGranted(context, SdkPermission.ACCESS_COARSE_LOCATION)
    }

    private fun hasCellDataAvailable(): Boolean {
        val simDataState = serviceDetector.isCellDataEnabled()
        val supported = serviceDetector.isServiceSupported()
        // Cell data must be enabled. After that, a supported service passes; otherwise the cached
        // cell list must be non-empty, and it is fetched only in that case.
        return simDataState && (supported || telephonyManager.getCellInfoList(context).isNotEmpty())
    }

    /**
     * A null id gives Default, and below Nougat any id gives Unknown. On Nougat and later, the
     * default data id is checked first, so an id that is the default for both data and voice
     * yields Data. Any other id gives Unknown.
     */
    private fun getSubscriptionType(): SubscriptionType {
        return subscriptionId?.run {
            if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                return@run when (this) {
                    SubscriptionManager.getDefaultDataSubscriptionId() -> SubscriptionType.Data
                    SubscriptionManager.getDefaultVoiceSubscriptionId() -> SubscriptionType.Voice
                    else -> SubscriptionType.Unknown
                }

            } else {
                SubscriptionType.Unknown
            }
        } ?: SubscriptionType.Default
    }

    /**
     * Built on first use, after construction has set subscriptionId. A negative id, or any id
     * below Nougat, keeps the base manager; on Nougat and later a null id binds to the default
     * data subscription.
     */
    private val telephonyManager by lazy {
        val telephonyService = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        subscriptionId
            ?.let {
                if (it >= 0 && OSVersionUtils.isGreaterOrEqualThanNougat()) {
                    telephonyService.createForSubscriptionId(it)
                } else {
                    telephonyService
                }
            } ?: if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            // Without a subscription, fall back to the default data subscription
            telephonyService.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId())
        } else {
            telephonyService
        }
    }
    // endregion
}
