/*
 * Adds a row of coverage and direction checkboxes to a stats screen and exposes throughputFilter.
 * That predicate keeps a ThroughputStat only when its connection or coverage box and its download
 * or upload box are both checked. onCreate first lets the base activity do its own creation, then
 * inflates the checkbox row into topContainer and hooks every box to refreshData, so toggling any
 * of them reloads the data. The filter reads the boxes at call time, so each refresh sees their
 * current state.
 */
package com.zalrobex.sdk.stats.view.throughput

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.stats.ResourceIds
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.sdk.stats.view.BaseStatsActivity

abstract class BaseThroughputActivity<DATA, ADAPTER : RecyclerView.Adapter<*>>
    : BaseStatsActivity<DATA, ADAPTER>() {

    /**
     * Resolved on first use; only valid after addCoverageFilter has inflated the checkbox layout.
     */
    private val checkbox2G: CheckBox by lazy { findViewById<CheckBox>(ResourceIds.id.coverage2gCheckbox) }
    private val checkbox3G: CheckBox by lazy { findViewById<CheckBox>(ResourceIds.id.coverage3gCheckbox) }
    private val checkbox4G: CheckBox by lazy { findViewById<CheckBox>(ResourceIds.id.coverage4gCheckbox) }
    private val checkbox5G: CheckBox by lazy { findViewById<CheckBox>(ResourceIds.id.coverage5gCheckbox) }
    private val checkboxWifi: CheckBox by lazy { findViewById<CheckBox>(ResourceIds.id.coverageWifiCheckbox) }
    private val checkboxDownload: CheckBox by lazy { findViewById<CheckBox>(ResourceIds.id.downloadCheckbox) }
    private val checkboxUpload: CheckBox by lazy { findViewById<CheckBox>(ResourceIds.id.uploadCheckbox) }

    val throughputFilter: (ThroughputStat) -> Boolean = { throughputStat ->
        val coverageConnection: Boolean = when (throughputStat.connection) {
            ConnectionStat.WIFI -> checkboxWifi.isChecked
            else -> when (throughputStat.coverage) {
                CoverageStat.COVERAGE_2G -> checkbox2G.isChecked
                CoverageStat.COVERAGE_3G -> checkbox3G.isChecked
                CoverageStat.COVERAGE_4G -> checkbox4G.isChecked
                CoverageStat.COVERAGE_5G_UNKNOWN -> checkbox5G.isChecked
                else -> false
            }
        }

        val type: Boolean = when (throughputStat.type) {
            // An Unknown direction never passes, whatever boxes are checked.
            ThroughputType.Unknown -> false
            ThroughputType.Download -> checkboxDownload.isChecked
            ThroughputType.Upload -> checkboxUpload.isChecked
        }

        coverageConnection && type
    }

    private fun addCoverageFilter() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(
                ResourceIds.layout.coverage_checkbox_selector_layout,
                topContainer, true)

        // One shared listener ignores which box changed and what state it took; every toggle
        // triggers a full refreshData.
        val checkedListener = CompoundButton.OnCheckedChangeListener { _, _ -> refreshData() }
        checkbox2G.setOnCheckedChangeListener(checkedListener)
        checkbox3G.setOnCheckedChangeListener(checkedListener)
        checkbox4G.setOnCheckedChangeListener(checkedListener)
        checkbox5G.setOnCheckedChangeListener(checkedListener)
        checkboxWifi.setOnCheckedChangeListener(checkedListener)
        checkboxDownload.setOnCheckedChangeListener(checkedListener)
        checkboxUpload.setOnCheckedChangeListener(checkedListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the checkbox row is added once the base activity has done
        // its own creation.
        addCoverageFilter()
    }
}
