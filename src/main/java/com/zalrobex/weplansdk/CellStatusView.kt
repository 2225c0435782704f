/*
 * Shows live cellular status for one SIM in a single inflated card: SIM details, service state,
 * serving-cell identity, signal readings and a list of neighbouring cells. A caller first hands in
 * a ConnectionDelegates snapshot through updateSimSnapshot, which fills the SIM and service-state
 * fields on the main thread. That step also stores the SIM and serving-cell identity in the view's
 * state. loadNeighbouringCells later reads that state to query the info provider in the
 * background, pick the serving cell, show its signal, and fill the neighbour list. Values reported
 * as Int.MAX_VALUE are treated as unavailable and shown as "N/A" throughout.
 */
package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.CellIdentity4 as CellIdentity
import com.zalrobex.weplansdk.CellIdentity2 as CellIdentityLte
import com.zalrobex.weplansdk.CellIdentity3 as CellIdentityGsm
import com.zalrobex.weplansdk.WcdmaCellIdentity2 as CellIdentityWcdma
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger

/**
 * A FrameLayout that inflates the cell_status_item layout into itself, so every lazily looked-up
 * child view below comes from that layout.
 */
public class CellStatusView(context: Context): FrameLayout(context) {

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.cell_status_item, this, true)
    }

    /**
     * Left-pads to three digits (for example 1 becomes "001"); values that already have three or
     * more characters are returned unchanged.
     */
    private fun Int.pad(): String = this.toString().padStart(3, '0')
    /**
     * Left-pads to two digits, so an MNC of 7 is shown as "07" while 310 stays "310".
     */
    private fun Int.padMnc(): String = this.toString().padStart(2, '0')
    private fun Int.formatOrNotAvailable(): String {
        // Int.MAX_VALUE is the marker for an unreported reading, so it becomes "N/A" instead of
        // "2147483647".
        return if(this == Int.MAX_VALUE) {
            "N/A"
        } else {
            this.toString()
        }
    }

    private fun String.toHtml(): Spanned {
        // The string resources used here carry HTML markup such as bold tags, which this turns
        // into styled text for the TextViews.
        return Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    }

    private val telephonyManager: TelephonyManager by lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    private val subscriptionManager: SubscriptionManager? by lazy {
        // The subscription service is only requested from Lollipop MR1 on; on older releases this
        // property is null.
        if(OSVersionUtils.isGreaterOrEqualThanLollipopMR1()) {
            context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        } else null
    }

    /**
     * Each view lookup is lazy and runs on first use, after the init block has already inflated
     * the layout, so findViewById can find the child.
     */
    private val cellId: TextView by lazy {
        findViewById<TextView>(R.id.cellId)
    }

    private val cellDbm: TextView by lazy {
        findViewById<TextView>(R.id.cellDbm)
    }

    private val cellType: TextView by lazy {
        findViewById<TextView>(R.id.cellType)
    }

    private val cellIdentity: TextView by lazy {
        findViewById<TextView>(R.id.cellIdentity)
    }

    private val cellIdentityLabel: TextView by lazy {
        findViewById<TextView>(R.id.cellIdentityLabel)
    }

    private val cellSignal: TextView by lazy {
        findViewById<TextView>(R.id.cellSignal)
    }

    private val cellSignalSecondaryLabel: TextView by lazy {
        findViewById<TextView>(R.id.cellSignalSecondaryLabel)
    }

    private val cellSignalSecondary: TextView by lazy {
        findViewById<TextView>(R.id.cellSignalSecondary)
    }

    private val cellDataCoverage: TextView by lazy {
        findViewById<TextView>(R.id.cellDataCoverage)
    }

    private val cellVoiceCoverage: TextView by lazy {
        findViewById<TextView>(R.id.cellVoiceCoverage)
    }

    private val nrState: TextView by lazy {
        findViewById<TextView>(R.id.serviceNrState)
    }

    private val serviceStateData: TextView by lazy {
        findViewById<TextView>(R.id.serviceStateCommon)
    }

    private val rlp: TextView by lazy {
        findViewById<TextView>(R.id.rlpId)
    }

    private val simLogo: ImageView by lazy {
        findViewById<ImageView>(R.id.simLogo)
    }

    private val simSlot: TextView by lazy {
        findViewById<TextView>(R.id.simSlot)
    }

    private val simIccId: TextView by lazy {
        findViewById<TextView>(R.id.simIccId)
    }

    private val netConnectionType: TextView by lazy {
        findViewById<TextView>(R.id.netConnectionType)
    }

    private val preferredNetwork: TextView by lazy {
        findViewById<TextView>(R.id.preferredNetwork)
    }

    private val neighbouringCellRecyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.neighbouringCellRecyclerView)
    }

    /**
     * Creating the adapter also attaches it to the RecyclerView, so the list is only wired up the
     * first time loadNeighbouringCells reaches updateCells.
     */
    private val neighbouringCellAdapter: NeighbourCellAdapter by lazy {
        NeighbourCellAdapter().apply {
            neighbouringCellRecyclerView.adapter = this
        }
    }

    /**
     * Replaced by updateSimInfo, and used by loadNeighbouringCells to ask the provider for this
     * SIM's cells; it stays Unknown until a snapshot has been applied.
     */
    private var simInfo: SimSubscription2 = SimSubscription2.UnknownSimSubscription

    /**
     * Set by updateServiceState from the snapshot, or reset to Unknown when the snapshot has no
     * identity; loadNeighbouringCells uses its cellId to separate the serving cell from
     * neighbours.
     */
    private var cellIdentityState: CellIdentity = CellIdentity.UnknownCellIdentity

    fun getCellIdentity(): CellIdentity = cellIdentityState

    /**
     * Meant to run after updateSimSnapshot's posted block has executed; otherwise it queries with
     * the Unknown SIM and matches against the Unknown identity.
     */
    fun loadNeighbouringCells() {
        // The provider query runs off the main thread, and all view updates are deferred to the
        // uiThread block below.
        doAsync {
            val sdk = InfoProviderHolder.getProvider(context)
            val detailedCellInfoList = sdk.getStatus(simInfo).getCells()

            // Neighbours are every cell whose id differs from the serving cell's, keeping only
            // those that expose a non-null neighbourCell.
            val allCells = detailedCellInfoList.filter { detailedCellInfo ->
                detailedCellInfo.getCellId() != cellIdentityState.cellId
            }.mapNotNull { detailedCellInfo -> detailedCellInfo.neighbourCell }

            // Prefers the cell matching the serving id with a valid identity and falls back to
            // bestCell(); if neither yields a cell, the signal and identity are left as they were.
            uiThread {
                (detailedCellInfoList.find { detailedCellInfo ->
                    detailedCellInfo.getCellId() == cellIdentityState.cellId && detailedCellInfo.getCellIdentity().isValid
                } ?: detailedCellInfoList.bestCell())?.run {
                    updateSignalStrength(this.getSignalStrength())

                    when (this.getType()) {
                        // LTE cells also pass their last signal reading to the secondary panel,
                        // which only becomes visible when that reading is an NR signal on Android
                        // Q or later.
                        NetworkType3.LTE -> updateSecondarySignal((this as Cell.LteCell).getLastSignalStrength())
                        else -> { /* Do nothing */ }
                    }

                    // The identity is only filled from this list when the service state supplied
                    // none, and the label then shows where it came from.
                    if(cellIdentityState is CellIdentity.UnknownCellIdentity) {
                        updateCellIdentity(this.getCellIdentity(), "Neighbouring cells")
                    }
                }

                // The neighbour list is refreshed even when no serving cell could be chosen.
                neighbouringCellAdapter.updateCells(allCells)
            }
        }
    }


    private fun updateGsmIdentity(cellIdentity: CellIdentityGsm) {
        // ARFCN and BSIC are only read on Nougat or later; older releases show "N/A".
        val arfcn = if(OSVersionUtils.isGreaterOrEqualThanNougat()) {
            cellIdentity.arfcn.toString()
        } else {
            "N/A"
        }

        val bsic = if(OSVersionUtils.isGreaterOrEqualThanNougat()) {
            cellIdentity.bsic.toString()
        } else {
            "N/A"
        }

        this.cellIdentity.text =
                context.resources.getString(R.string.cell_identity_wcdma,
                    cellIdentity.mcc.pad(),
                    cellIdentity.mnc.padMnc(),
                    cellIdentity.lac.toString(),
                    bsic,
                    arfcn
                ).toHtml()
    }

    /**
     * A null reading resets the dBm field to a bold "--" and the detail field to "N/A", which is
     * how updateSimSnapshot clears stale signal data.
     */
    private fun updateSignalStrength(signalStrength: CellSignal?) {
        this.cellDbm.text = if(signalStrength == null) {
            context.resources.getString(R.string.bold_text, "--").toHtml()
        } else {
            context.resources.getString(R.string.cell_dbm,
                signalStrength.dbm.toString()
            ).toHtml()
        }

        // Remains "N/A" for signal types not matched below, and for NR readings before Android Q.
        var signalString: CharSequence = "N/A"

        when(signalStrength) {
            is LteSignal2 -> {
                // LTE shows RSRP, RSRQ, RSSNR, CQI, RSSI and timing advance; any value equal to
                // Int.MAX_VALUE shows as "N/A".
                signalString = context.resources.getString(R.string.cell_signal_lte,
                        signalStrength.rsrp.formatOrNotAvailable(),
                        signalStrength.rsrq.formatOrNotAvailable(),
                        signalStrength.rssnr.formatOrNotAvailable(),
                        signalStrength.cqi.formatOrNotAvailable(),
                        signalStrength.rssi.formatOrNotAvailable(),
                        signalStrength.timingAdvance.formatOrNotAvailable()
                ).toHtml()
            }
            is WcdmaSignalStrength3 -> {
                signalString = context.resources.getString(R.string.cell_signal_wcdma,
                        signalStrength.rssi.formatOrNotAvailable(),
                        signalStrength.rscp.formatOrNotAvailable(),
                        signalStrength.ecNo.formatOrNotAvailable()

                ).toHtml()
            }
            is SignalStrengthInfo -> {
                signalString = context.resources.getString(R.string.cell_signal_gsm,
                        signalStrength.rssi.formatOrNotAvailable(),
                        signalStrength.rssi.formatOrNotAvailable()

                ).toHtml()
            }
            is NrSignalStrength -> {
                // NR fields are only formatted on Android Q or later; a missing timing advance
                // shows as "N/A".
                if(OSVersionUtils.isGreaterOrEqualThanQ()) {
                    signalString = context.resources.getString(R.string.cell_signal_nr,
                            signalStrength.csiRsrp.formatOrNotAvailable(),
                            signalStrength.csiRsrq.formatOrNotAvailable(),
                            signalStrength.csiSinr.formatOrNotAvailable(),
                            signalStrength.ssRsrp.formatOrNotAvailable(),
                            signalStrength.ssRsrq.formatOrNotAvailable(),
                            signalStrength.ssSinr.formatOrNotAvailable(),
                            signalStrength.timingAdvance?.toString() ?: "N/A"
                    ).toHtml()
                }
            }
        }

        this.cellSignal.text = signalString
    }


    private fun updateLteIdentity(cellIdentityLte: CellIdentityLte) {
        // EARFCN needs Nougat and bandwidth needs Pie; on older releases each shows "N/A".
        val earfcn = if(OSVersionUtils.isGreaterOrEqualThanNougat()) {
            cellIdentityLte.earfcn.toString()
        } else {
            "N/A"
        }

        val bandwidth = if(OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityLte.bandwidth.toString()
        } else {
            "N/A"
        }

        // Builds "number/typeName (name) [f1, f2]": the band number, its type name, its name, and
        // its frequencies joined with ", ".
        val band = cellIdentityLte.band.run {
            "${number}/${getType().name} (${getName()}) [${getFrequencies().joinToString { it.toString() }}]"
        }

        this.cellIdentity.text =
            context.resources.getString(R.string.cell_identity_lte,
                    cellIdentityLte.mcc.pad(),
                    cellIdentityLte.mnc.padMnc(),
                    cellIdentityLte.tac.toString(),
                    cellIdentityLte.pci.toString(),
                    earfcn,
                    cellIdentityLte.frequency.toString(),
                    band,
                    bandwidth
            ).toHtml()
    }

    private fun updateNrIdentity(cellIdentityNr: NeighborCellInfo) {
        // Unlike the other identities, MCC and MNC are written without zero-padding here, and the
        // bands are shown as a bracketed list such as "[78, 77]".
        this.cellIdentity.text =
                context.resources.getString(R.string.cell_identity_nr,
                        cellIdentityNr.mcc.toString(),
                        cellIdentityNr.mnc.toString(),
                        cellIdentityNr.nci.toString(),
                        cellIdentityNr.tac.toString(),
                        cellIdentityNr.pci.toString(),
                        cellIdentityNr.getNrArfcn().toString(),
                        cellIdentityNr.frequency.toString(),
                        cellIdentityNr.getBands().joinToString(separator = ", ", prefix = "[", postfix = "]")
                ).toHtml()
    }

    private fun updateWcdmaIdentity(cellIdentityWcdma: CellIdentityWcdma) {
        // UARFCN is only read on Nougat or later, otherwise "N/A".
        val uarfcn = if(OSVersionUtils.isGreaterOrEqualThanNougat()) {
            cellIdentityWcdma.uarfcn.toString()
        } else {
            "N/A"
        }

        this.cellIdentity.text =
                context.resources.getString(R.string.cell_identity_wcdma,
                        cellIdentityWcdma.mcc.pad(),
                        cellIdentityWcdma.mnc.padMnc(),
                        cellIdentityWcdma.lac.toString(),
                        cellIdentityWcdma.psc.toString(),
                        uarfcn
                ).toHtml()
    }

    /**
     * Sets the type text, then picks the formatter by identity subtype; NR identities need Android
     * Q or later, and any unmatched subtype shows "N/A".
     */
    private fun updateCellIdentity(cellIdentity: CellIdentity, label: String) {
        this.cellType.text = cellIdentity.type.toString()
        when(cellIdentity) {
            is CellIdentityLte -> {
                updateLteIdentity(cellIdentity)
            }
            is CellIdentityWcdma -> {
                updateWcdmaIdentity(cellIdentity)
            }
            is CellIdentityGsm -> {
                updateGsmIdentity(cellIdentity)
            }
            is NeighborCellInfo -> {
                if(OSVersionUtils.isGreaterOrEqualThanQ())
                    updateNrIdentity(cellIdentity)
                else
                    this.cellIdentity.text = "N/A"
            }
            else -> {
                this.cellIdentity.text = "N/A"
            }
        }

        // The label tells which source supplied the identity, "ServiceState" or "Neighbouring
        // cells".
        this.cellIdentityLabel.text = "Identity: $label"

    }

    fun updateSimSnapshot(detailedServiceStateSdkSimSnapshot: ConnectionDelegates) {
        // Posting to the main looper lets callers use this from any thread; the block runs later,
        // so the stored SIM and identity change only after that.
        Handler(Looper.getMainLooper()).post {
            // SIM info is applied first so the stored SIM is current before any provider lookups
            // keyed on it, and the service state then replaces the stored identity.
            updateSimInfo(detailedServiceStateSdkSimSnapshot.snapshot)
            updateServiceState(detailedServiceStateSdkSimSnapshot)
            // Clears the signal fields, since the snapshot carries no signal reading;
            // loadNeighbouringCells fills them later.
            updateSignalStrength(null)

            if(OSVersionUtils.isGreaterOrEqualThanQ()) {
                // Each update replaces the SIM logo's click listener, so the toggle always acts on
                // the latest snapshot, hiding the notification if shown and showing it otherwise.
                simLogo.setOnClickListener {
                    Logger.info("Showing notification info")
                    ServiceStateNotifier(context.applicationContext).apply {
                        if(this.isNotificationShown(detailedServiceStateSdkSimSnapshot)) {
                            hideNotification(detailedServiceStateSdkSimSnapshot)
                        } else {
                            showNotification(detailedServiceStateSdkSimSnapshot)
                        }
                    }
                }
            }

            Logger.tag("CellStatusSlotViewPagerAdapter").info("Info updated!")
        }

    }

    /**
     * Called only for LTE serving cells; the secondary rows are visible only for an NR reading on
     * Android Q or later and are hidden for any other input, including null.
     */
    private fun updateSecondarySignal(signalStrength: CellSignal?) {

        Logger.info("Updating Cell Lte with secondary signal info")

        if (OSVersionUtils.isGreaterOrEqualThanQ() && signalStrength is NrSignalStrength) {
            cellSignalSecondaryLabel.visibility = View.VISIBLE
            cellSignalSecondary.visibility = View.VISIBLE
        } else {
            cellSignalSecondaryLabel.visibility = View.GONE
            cellSignalSecondary.visibility = View.GONE
        }

        // The label names the reading's type, or is left blank when the reading or its type is
        // null.
        val signalSecondaryText = context.resources.getString(R.string.cell_signal_secondary,
                signalStrength?.type?.name ?: ""
        )
        this.cellSignalSecondaryLabel.text = signalSecondaryText.toHtml()

        if (OSVersionUtils.isGreaterOrEqualThanQ() && signalStrength is NrSignalStrength) {
            val signalSecondary = context.resources.getString(R.string.cell_signal_secondary_nr,
                        signalStrength.csiRsrp.formatOrNotAvailable(),
                        signalStrength.csiRsrq.formatOrNotAvailable(),
                        signalStrength.csiSinr.formatOrNotAvailable(),
                        signalStrength.ssRsrp.formatOrNotAvailable(),
                        signalStrength.ssRsrq.formatOrNotAvailable(),
                        signalStrength.ssSinr.formatOrNotAvailable(),
                        signalStrength.timingAdvance?.toString() ?: "N/A"
                ).toHtml()

                this.cellSignalSecondary.text = signalSecondary
        } else {
            this.cellSignalSecondary.visibility = View.GONE
        }
    }

    private fun updateServiceState(sdkSubscription: ConnectionDelegates) {
        // A snapshot without an identity resets the stored state to Unknown, which lets a later
        // loadNeighbouringCells fill the identity from its cell list.
        cellIdentityState = sdkSubscription.cellIdentity ?: CellIdentity.UnknownCellIdentity

        sdkSubscription.cellIdentity?.run {
            // Shows both the cell id and its nonEncriptedCellId; when the snapshot has no
            // identity, a "not available" text is used instead.
            this@CellStatusView.cellId.text = this@CellStatusView.cellId.resources.getString(R.string.cell_identity_id,
                    this.cellId.toString(),
                    this.nonEncriptedCellId
            ).toHtml()
        } ?: run {
            this@CellStatusView.cellId.text = this@CellStatusView.cellId.resources.getString(R.string.cell_identity_id_not_available).toHtml()
        }

        sdkSubscription.cellIdentity?.run {
            updateCellIdentity(this, "ServiceState")
        }

        // Cleared here because the service state has no signal data; updateSimSnapshot also resets
        // it right after through updateSignalStrength(null).
        this.cellSignal.text = "N/A"

        this.nrState.text =
                context.resources.getString(R.string.nr_state_info,
                    sdkSubscription.nrState.name,
                    sdkSubscription.carrierType.name
                ).toHtml()

        // Coverage labels are lowercased and then capitalised, so a label such as "IN SERVICE"
        // appears as "In service", while radio technology labels are shown as given.
        this.cellDataCoverage.text = context.resources.getString(R.string.cell_data_coverage,
                sdkSubscription.dataCoverageState.label.lowercase().capitalize(),
                sdkSubscription.dataRadioTechnology.label,
                sdkSubscription.dataCoverage.label.lowercase().capitalize()
        ).toHtml()

        this.cellVoiceCoverage.text = context.resources.getString(R.string.cell_voice_coverage,
                sdkSubscription.voiceCoverageState.label.lowercase().capitalize(),
                sdkSubscription.voiceRadioTechnology.label,
                sdkSubscription.voiceCoverage.label.lowercase().capitalize()
        ).toHtml()

        val serviceState = sdkSubscription.voiceCoverageState.name
        val channel = sdkSubscription.channel.toString()
        val carrierAggregation = sdkSubscription.getCarrierAggregation().toString()
        // Bandwidths reported as Int.MAX_VALUE are unavailable and left out
        val bandwidths = sdkSubscription.getCellBandwidths()
                .filter { it != Int.MAX_VALUE }
                .joinToString { it.toString() }

        // With reported bandwidths [20000, Int.MAX_VALUE, 10000], the text gets "20000, 10000"; if
        // every value is unavailable, the bandwidth part is empty.
        this.serviceStateData.text = context.resources.getString(R.string.cell_service_state,
                serviceState,
                channel,
                carrierAggregation,
                bandwidths
        ).toHtml()
    }

    private fun updateSimInfo(simInfo: SimSubscription2) {
        // Stored before anything else because loadNeighbouringCells and the subscription-type
        // lookup below query the provider with this SIM.
        this.simInfo = simInfo

        // The slot index starts at zero, so slot 0 is shown as "1".
        this.simSlot.text = (simInfo.slotIndex + 1).toString()
        this.simIccId.text =
                context.resources.getString(R.string.sim_iccid,
                    simInfo.simId,
                    simInfo.carrierName
                ).toHtml()

        this.rlp.text =
                context.resources.getString(R.string.sim_rlp,
                        simInfo.relationLinePlanId
                ).toHtml()

        // The subscription type comes from a fresh provider status query for this SIM, made on the
        // thread that calls this method.
        this.netConnectionType.text =
                context.resources.getString(R.string.log_base,
                    "Subscription Type",
                    InfoProviderHolder.getProvider(context).getStatus(simInfo).getSubscriptionInfo().getSubscriptionType().readableName
                ).toHtml()

        this.preferredNetwork.text =
                context.resources.getString(R.string.log_base,
                    "Preferred Network",
                    simInfo.getPreferredNetworkMode().readableName
                ).toHtml()

    }

}
