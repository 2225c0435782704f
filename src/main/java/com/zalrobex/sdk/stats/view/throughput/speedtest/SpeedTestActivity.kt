/*
 * Shows speed test results filtered by network type through coverage checkboxes placed above the
 * daily summary. The activity inflates the checkbox strip, wires every coverage box to
 * refreshData, and hides the download/upload boxes. SpeedTestDailyView receives throughputFilter
 * and calls it per result, so each refresh reads the boxes' current checked state.
 */
package com.zalrobex.sdk.stats.view.throughput.speedtest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class SpeedTestActivity : BaseStatsActivity<SectionItem<WeplanDate, SpeedTestStat>, SpeedTestAdapter>() {

    /**
     * Resolved lazily on first read and then cached; first read happens in addCoverageFilter after
     * the selector layout is inflated, so the lookup finds it.
     */
    private val checkbox2G by lazy { findViewById<CheckBox>(R.id.coverage2gCheckbox) }
    private val checkbox3G by lazy { findViewById<CheckBox>(R.id.coverage3gCheckbox) }
    private val checkbox4G by lazy { findViewById<CheckBox>(R.id.coverage4gCheckbox) }
    private val checkbox5G by lazy { findViewById<CheckBox>(R.id.coverage5gCheckbox) }
    private val checkboxWifi by lazy { findViewById<CheckBox>(R.id.coverageWifiCheckbox) }

    private val checkboxDownload by lazy { findViewById<CheckBox>(R.id.downloadCheckbox) }
    private val checkboxUpload by lazy { findViewById<CheckBox>(R.id.uploadCheckbox) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addCoverageFilter()
    }

    override fun getTitleResource(): Int {
        return R.string.stat_speedtest
    }

    /**
     * Inflation must come before any checkbox property is read, because each lazy caches whatever
     * findViewById returns on its first access.
     */
    private fun addCoverageFilter() {
        (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.coverage_checkbox_selector_layout, topContainer, true)

        // One shared listener ignores which box changed and its new state; any toggle re-runs the
        // whole refresh, which reapplies throughputFilter.
        val checkboxChangeListener =
            CompoundButton.OnCheckedChangeListener { _: CompoundButton?, _: Boolean ->
                refreshData()
            }
        // COVERAGES
        checkbox2G.setOnCheckedChangeListener(checkboxChangeListener)
        checkbox3G.setOnCheckedChangeListener(checkboxChangeListener)
        checkbox4G.setOnCheckedChangeListener(checkboxChangeListener)
        checkbox5G.setOnCheckedChangeListener(checkboxChangeListener)
        checkboxWifi.setOnCheckedChangeListener(checkboxChangeListener)

        // DIRECTION
        checkboxDownload.visibility = View.GONE
        // Download and upload boxes from the shared selector layout are hidden and get no
        // listener.
        checkboxUpload.visibility = View.GONE
    }

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, SpeedTestStat>, SpeedTestAdapter> {
        // The filter lambda itself is passed, not a snapshot, so later checkbox changes affect
        // what the view keeps.
        return SpeedTestDailyView(this, throughputFilter)
    }

    /**
     * Connection decides first: a WIFI result depends only on the Wi-Fi box, whatever its
     * coverage. For other connections, coverage picks the box, e.g. COVERAGE_3G on mobile follows
     * the 3G box.
     */
    val throughputFilter = { speedTest: SpeedTestStat ->
        when (speedTest.connection) {
            ConnectionStat.WIFI -> checkboxWifi.isChecked
            else -> {
                when (speedTest.coverage) {
                    CoverageStat.COVERAGE_2G -> checkbox2G.isChecked
                    CoverageStat.COVERAGE_3G -> checkbox3G.isChecked
                    CoverageStat.COVERAGE_4G -> checkbox4G.isChecked
                    // All three 5G variants share the single 5G box.
                    CoverageStat.COVERAGE_5G_NSA,
                    CoverageStat.COVERAGE_5G_SA,
                    CoverageStat.COVERAGE_5G_UNKNOWN -> checkbox5G.isChecked
                    else -> false
                }
            }
        }
    }
}
