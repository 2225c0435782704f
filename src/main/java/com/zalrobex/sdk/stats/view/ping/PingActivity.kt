/*
 * Shows ping statistics, with a spinner at the top that picks whether the chart plots latency or
 * jitter. onCreate inflates the selector layout into topContainer and then reads the lazy spinner,
 * which wires its labels and selection listener. Each selection calls refreshData.
 * createDailySummaryView reads the spinner's current position and passes the matching chart stat
 * to a new PingDailyView. The selector layout must be inflated before the spinner is first read,
 * because the lookup runs only once.
 */
package com.zalrobex.sdk.stats.view.ping

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.widget.AppCompatSpinner

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class PingActivity : BaseStatsActivity<SectionItem<WeplanDate, PingStat>, PingStatAdapter>() {

    /**
     * The lookup and setup run once, on first access. Labels come from spinnerValues, so spinner
     * position N is always spinnerValues[N].
     */
    private val spinner by lazy {
        findViewById<AppCompatSpinner>(R.id.pingSpinner).also { spinner ->
            val spinnerAdapter = ArrayAdapter<String>(spinner.context,
                R.layout.simple_spinner_end_item,
                PingTypes.spinnerValues.map { it.readableName })

            spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_end_item)
            spinner.adapter = spinnerAdapter
            // Every selection calls refreshData from the base class. onNothingSelected leaves the
            // current data as it is.
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    refreshData()
                }

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so the base setup is done before the selector is added.
        addPingFilter()
    }

    override fun getTitleResource(): Int = R.string.stat_ping

    private fun addPingFilter() {
        val spinnerLayout = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        spinnerLayout.inflate(R.layout.ping_selector_view, topContainer, true)
        // Reading the lazy property here runs the spinner setup right after inflation, while
        // R.id.pingSpinner is in the view tree.
        spinner
    }

    /**
     * The same list backs the adapter, so position 1 maps to JITTER and its chart stat.
     */
    private val currentPingStatType: PingStatCandleChart.Stat
        get() = PingTypes.spinnerValues[spinner.selectedItemPosition].chartStat

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, PingStat>, PingStatAdapter> {
        return PingDailyView(this, currentPingStatType)
    }

    /**
     * Each constant pairs the chart stat with its spinner label. spinnerValues fixes the order
     * shown.
     */
    enum class PingTypes(val chartStat: PingStatCandleChart.Stat, val readableName: String) {
        LATENCY(PingStatCandleChart.Stat.LATENCY, "Latency"),
        JITTER(PingStatCandleChart.Stat.JITTER, "Jitter");

        companion object {
            val spinnerValues = listOf(LATENCY, JITTER)
        }
    }

}
