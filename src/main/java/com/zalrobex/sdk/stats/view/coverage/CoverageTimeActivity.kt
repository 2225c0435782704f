/*
 * Shows coverage-time statistics with four call-state checkboxes that filter which stats appear.
 * onCreate runs the base setup first, then inflates the checkbox row into topContainer, and any
 * checkbox change triggers refreshData(). The daily summary view receives callStateFilter, which
 * reads the checkboxes each time it is called, so toggling a box changes what the next refresh
 * keeps.
 */
package com.zalrobex.sdk.stats.view.coverage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class CoverageTimeActivity: BaseStatsActivity<SectionItem<WeplanDate, CoverageTimeStat>, CoverageTimeAdapter>() {

    /**
     * These lookups are lazy so they run on first use, after addCallStateFilter has inflated the
     * selector layout that holds these checkboxes.
     */
    private val checkboxCallStateUnknown by lazy { findViewById<CheckBox>(R.id.callStateUnknownCheckbox) }
    private val checkboxCallStateIdle by lazy { findViewById<CheckBox>(R.id.callStateIdleCheckbox) }
    private val checkboxCallStateRinging by lazy { findViewById<CheckBox>(R.id.callStateRingingCheckbox) }
    private val checkboxCallStateOffhook by lazy { findViewById<CheckBox>(R.id.callStateOffhookCheckbox) }

    override fun getTitleResource() = R.string.stat_coverage_time
    /**
     * A stat passes only while the checkbox for its own call status is checked; for example, a
     * Ringing stat is kept only while the ringing box is ticked.
     */
    val callStateFilter: (CoverageTimeStat) -> Boolean = {
        when (it.callStatus) {
            CallStatusStat.Unknown -> checkboxCallStateUnknown.isChecked
            CallStatusStat.Idle -> checkboxCallStateIdle.isChecked
            CallStatusStat.Ringing -> checkboxCallStateRinging.isChecked
            CallStatusStat.Offhook -> checkboxCallStateOffhook.isChecked
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addCallStateFilter()
    }

    private fun addCallStateFilter() {
        val li = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        li.inflate(R.layout.call_state_selector_view, topContainer, true)

        // All four boxes share this listener, which ignores which box changed and simply reloads
        // so the filter is applied again.
        val checkListener = CompoundButton.OnCheckedChangeListener { _, _ ->
            refreshData()
        }

        checkboxCallStateUnknown.setOnCheckedChangeListener(checkListener)
        checkboxCallStateIdle.setOnCheckedChangeListener(checkListener)
        checkboxCallStateRinging.setOnCheckedChangeListener(checkListener)
        checkboxCallStateOffhook.setOnCheckedChangeListener(checkListener)
    }

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, CoverageTimeStat>, CoverageTimeAdapter> {
        return CoverageDailyView(this, callStateFilter)
    }
}
