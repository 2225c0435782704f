/*
 * Base for cell statistics screens that adds a filter row above the content. On creation it
 * inflates a bar with network-type checkboxes and a signal-metric spinner into topContainer, and
 * any change to either calls refreshData. Subclasses call cellTypeFilter to decide which cell
 * types to keep and currentSignalStrengthFilter to pick which number to show for each signal. Both
 * filters read the widgets' current state on each call, so they only work after onCreate has
 * inflated the filter row.
 */
package com.zalrobex.sdk.stats.view.cell

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity

import kotlin.math.abs

abstract class CellStatsActivity<DATA, ADAPTER : RecyclerView.Adapter<*>> : BaseStatsActivity<DATA, ADAPTER>() {

    /**
     * These lazy lookups find their views only after addCellFilter has inflated
     * cell_selector_view, so they must not be read before that.
     */
    private val checkboxCdma: CheckBox by lazy { findViewById(R.id.cellCDMACheckbox) }
    private val checkboxGsm: CheckBox by lazy { findViewById(R.id.cellGSMCheckbox) }
    private val checkboxWcdma: CheckBox by lazy { findViewById(R.id.cellWCDMACheckbox) }
    private val checkboxLte: CheckBox by lazy { findViewById(R.id.cellLTECheckbox) }
    private val checkboxNr: CheckBox by lazy { findViewById(R.id.cellNRCheckbox) }

    /**
     * The first read installs an adapter built from getSpinnerValues in list order, so a spinner
     * position is also an index into that list.
     */
    private val spinner: AppCompatSpinner by lazy {
        (findViewById<AppCompatSpinner>(R.id.cellSignalStrengthSpinner)).apply {
            adapter = ArrayAdapter<String>(
                this.context,
                R.layout.simple_spinner_end_item,
                SignalStrengthTypes.getSpinnerValues().map { it.readableName },
            ).apply {
                setDropDownViewResource(R.layout.simple_spinner_end_item)
            }
            onItemSelectedListener= object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    refreshData()
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Turns a signal into the value of the metric chosen in the spinner, using the selected
     * position as a direct index into getSpinnerValues. When the metric does not apply to the
     * signal's technology, it returns Int.MAX_VALUE. For example, with RSRP selected an LTE signal
     * gives its rsrp, while a WCDMA signal gives Int.MAX_VALUE.
     */
    val currentSignalStrengthFilter: (CellSignalStat) -> Int = { signal ->
        when (SignalStrengthTypes.getSpinnerValues()[spinner.selectedItemPosition]) {
            // This always returns a value at or below zero, so 85 and -85 both become -85.
            SignalStrengthTypes.DBM -> -abs(signal.dbm)
            SignalStrengthTypes.ASU -> signal.asuLevel
            SignalStrengthTypes.RSRP -> if (signal is CellLteSignalStat) signal.rsrp else Int.MAX_VALUE
            SignalStrengthTypes.RSSNR -> if (signal is CellLteSignalStat) signal.rssnr else Int.MAX_VALUE
            SignalStrengthTypes.CQI -> if (signal is CellLteSignalStat) signal.cqi else Int.MAX_VALUE
            // This metric covers GSM as well as LTE, taking timingAdvance from whichever type
            // matches.
            SignalStrengthTypes.TA_LTE -> if (signal is CellLteSignalStat) signal.timingAdvance else if (signal is CellGsmSignalStat) signal.timingAdvance else Int.MAX_VALUE
            SignalStrengthTypes.RSCP -> if (signal is CellWcdmaSignalStat) signal.rscp else Int.MAX_VALUE
            SignalStrengthTypes.RSSI -> if (signal is CellWcdmaSignalStat) signal.rssi else Int.MAX_VALUE
            SignalStrengthTypes.ECNO -> if (signal is CellWcdmaSignalStat) signal.ecNo else Int.MAX_VALUE
            // Both GSM and WCDMA signals report bitErrorRate. Any other type gives the
            // Int.MAX_VALUE result.
            SignalStrengthTypes.BIT_ERROR_RATE -> if (signal is CellGsmSignalStat) signal.bitErrorRate else if (signal is CellWcdmaSignalStat) signal.bitErrorRate else Int.MAX_VALUE
        }
    }

    /**
     * UNKNOWN cells are always left out. Every other type follows its checkbox at the moment of
     * the call.
     */
    val cellTypeFilter: (CellTypeStat) -> Boolean = { type ->
        when (type) {
            CellTypeStat.UNKNOWN -> false
            CellTypeStat.CDMA -> checkboxCdma.isChecked
            CellTypeStat.GSM -> checkboxGsm.isChecked
            CellTypeStat.WCDMA -> checkboxWcdma.isChecked
            CellTypeStat.LTE -> checkboxLte.isChecked
            CellTypeStat.NR -> checkboxNr.isChecked
        }
    }

    private fun addCellFilter() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Passing attachToRoot as true adds the row to topContainer, which lets the lazy
        // findViewById lookups find it.
        inflater.inflate(R.layout.cell_selector_view, topContainer, true)

        // Touch the lazy spinner so its adapter and listener get set up
        spinner

        // One listener is shared by all checkboxes. Any toggle triggers a full refresh, and that
        // refresh reads the new states through cellTypeFilter.
        val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, _ ->
            refreshData()
        }

        checkboxCdma.setOnCheckedChangeListener(onCheckedChangeListener)
        checkboxGsm.setOnCheckedChangeListener(onCheckedChangeListener)
        checkboxWcdma.setOnCheckedChangeListener(onCheckedChangeListener)
        checkboxLte.setOnCheckedChangeListener(onCheckedChangeListener)
        checkboxNr.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs after super.onCreate because it inflates into topContainer and looks up views
        // on the activity.
        addCellFilter()
    }

    enum class SignalStrengthTypes(val readableName: String) {
        DBM("dbm"),
        ASU("asu"),
        RSRP("rsrp (lte)"),
        RSSNR("rssnr (lte)"),
        CQI("cqi (lte)"),
        TA_LTE("ta (gsm, lte)"),
        RSCP("rscp (umts)"),
        RSSI("rssi (umts)"),
        ECNO("ecno (umts)"),
        BIT_ERROR_RATE("ber (gsm, umts)");

        companion object {
            /**
             * This list sets both the spinner's labels and the position lookup in
             * currentSignalStrengthFilter, so reordering it keeps the two in step.
             */
            private val spinnerValues = listOf(DBM, ASU, RSRP, RSSNR, CQI, TA_LTE, RSCP, RSSI, ECNO, BIT_ERROR_RATE)

            fun getSpinnerValues(): List<SignalStrengthTypes> = spinnerValues
        }
    }
}
