/*
 * Android view that inflates a filter panel of two seek bars and a set of chips, and decides
 * whether a LocationCellStat passes the current choices. Each constructor inflates the layout into
 * this view and then wires the widgets, so the views can be looked up. isValid holds no saved
 * filter state. It reads the chips' checked flags and the seek bars' progress on every call. Chip
 * toggles tell the registered listeners at once, while seek bars tell them only when a drag stops.
 * Listeners are expected to call isValid again to apply the new state.
 */
package com.zalrobex.sdk.stats.view.location.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalColor
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.utils.logger.Logger
import com.google.android.material.chip.Chip

/**
 * Implements Filter for LocationCellStat, so callers can both test records through isValid and
 * subscribe to changes.
 */
class LocationCellFilterMenu : FrameLayout, Filter<LocationCellStat> {

    /**
     * All three constructors do the same two steps in this order. initElements reads the lazy view
     * properties, and their lookups only find views once the layout has been inflated into this
     * view.
     */
    constructor(context: Context) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.location_cell_filter_layout, this, true)
        initElements()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.location_cell_filter_layout, this, true)
        initElements()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.location_cell_filter_layout, this, true)
        initElements()
    }

    /**
     * The lazy delegate is created before any constructor body runs, because property initializers
     * run first. findViewById runs on the first read, and the result is kept from then on.
     */
    private val locationCellElapsedTimeTextView by lazy {
        findViewById<TextView>(
            R.id.locationCellElapsedTimeTextView
        )
    }

    private val locationCellElapsedTimeSeekBar by lazy {
        findViewById<SeekBar>(
            R.id.locationCellElapsedTimeSeekBar
        )
    }

    private val locationCellAccuracyTextView by lazy {
        findViewById<TextView>(
            R.id.locationCellAccuracyTextView
        )
    }

    private val locationCellAccuracySeekBar by lazy {
        findViewById<SeekBar>(
            R.id.locationCellAccuracySeekBar
        )
    }


    private val chipGsm by lazy { findViewById<Chip>(R.id.chipGsm) }

    private val chipWcdma by lazy { findViewById<Chip>(R.id.chipWcdma) }

    private val chipLte by lazy { findViewById<Chip>(R.id.chipLte) }

    private val chipNr by lazy { findViewById<Chip>(R.id.chipNr) }

    private val chipNoCoverage by lazy { findViewById<Chip>(R.id.chipNoCoverage) }

    private val chipDataCoverageOn by lazy { findViewById<Chip>(R.id.chipDataCoverageOn) }

    private val chipDataCoverageLimited by lazy { findViewById<Chip>(R.id.chipDataCoverageLimited) }

    private val chipDataCoverageNull by lazy { findViewById<Chip>(R.id.chipDataCoverageNull) }

    private val chipDataCoverageOff by lazy { findViewById<Chip>(R.id.chipDataCoverageOff) }

    private val chipVoiceCoverageOn by lazy { findViewById<Chip>(R.id.chipVoiceCoverageOn) }

    private val chipVoiceCoverageLimited by lazy { findViewById<Chip>(R.id.chipVoiceCoverageLimited) }

    private val chipVoiceCoverageNull by lazy { findViewById<Chip>(R.id.chipVoiceCoverageNull) }

    private val chipVoiceCoverageOff by lazy { findViewById<Chip>(R.id.chipVoiceCoverageOff) }

    private val chipSiganlDarkGreen by lazy { findViewById<Chip>(R.id.chipSignalDarkGreen) }

    private val chipSiganlGreen by lazy { findViewById<Chip>(R.id.chipSignalGreen) }

    private val chipSiganlYellow by lazy { findViewById<Chip>(R.id.chipSignalYellow) }

    private val chipSiganlOrange by lazy { findViewById<Chip>(R.id.chipSignalOrange) }

    private val chipSiganlRed by lazy { findViewById<Chip>(R.id.chipSignalRed) }

    private val chipSiganlBlack by lazy { findViewById<Chip>(R.id.chipSignalBlack) }

    private val chipMobilityStill by lazy { findViewById<Chip>(R.id.chipMobilityStill) }

    private val chipMobilityFoot by lazy { findViewById<Chip>(R.id.chipMobilityFoot) }

    private val chipMobilityWalking by lazy { findViewById<Chip>(R.id.chipMobilityWalking) }

    private val chipMobilityRunning by lazy { findViewById<Chip>(R.id.chipMobilityRunning) }

    private val chipMobilityBicycle by lazy { findViewById<Chip>(R.id.chipMobilityBicycle) }

    private val chipMobilityVehicle by lazy { findViewById<Chip>(R.id.chipMobilityVehicle) }

    private val chipMobilityUnknown by lazy { findViewById<Chip>(R.id.chipMobilityUnknown) }

    /**
     * Initialized before the constructor bodies run, so initElements can safely trigger
     * notifyFilterChange. Insertion order is the order in which listeners are notified.
     */
    private val listeners = arrayListOf<Filter.FilterChangeListener>()

    private fun initElements() {
        locationCellElapsedTimeSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Starts from the bar's progress at wiring time and then follows every change. It is
            // only used for the log line when a drag ends.
            private var locationCellElapsedTimeProgress = locationCellElapsedTimeSeekBar.progress

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                locationCellElapsedTimeProgress = progress
                // The label shows whole seconds. isLocationValid turns the same progress into
                // milliseconds before comparing.
                locationCellElapsedTimeTextView.text = "Elapsed Time: ${progress}s"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Listeners are notified only here, so dragging from 10 to 40 sends one update rather
            // than one per step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                Logger.Log.info("ElapsedTime: $locationCellElapsedTimeProgress")
                notifyFilterChange()
            }
        })

        locationCellAccuracySeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            private var locationCellAccuracyProgress = locationCellAccuracySeekBar.progress

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                locationCellAccuracyProgress = progress
                // The label shows meters. isLocationValid compares this progress directly against
                // the record's accuracy.
                locationCellAccuracyTextView.text = "Accuracy: ${progress}m"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                Logger.Log.info("Accuracy: $locationCellAccuracyProgress")
                notifyFilterChange()
            }
        })

        // One shared listener serves every chip. Any toggle, whichever chip it is, triggers a
        // single notifyFilterChange.
        val onCheckedListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                notifyFilterChange()
            }
        }

        chipGsm.setOnCheckedChangeListener(onCheckedListener)
        chipWcdma.setOnCheckedChangeListener(onCheckedListener)
        chipLte.setOnCheckedChangeListener(onCheckedListener)
        chipNr.setOnCheckedChangeListener(onCheckedListener)
        chipNoCoverage.setOnCheckedChangeListener(onCheckedListener)
        chipDataCoverageOn.setOnCheckedChangeListener(onCheckedListener)
        chipDataCoverageLimited.setOnCheckedChangeListener(onCheckedListener)
        chipDataCoverageNull.setOnCheckedChangeListener(onCheckedListener)
        chipDataCoverageOff.setOnCheckedChangeListener(onCheckedListener)
        chipVoiceCoverageOn.setOnCheckedChangeListener(onCheckedListener)
        chipVoiceCoverageLimited.setOnCheckedChangeListener(onCheckedListener)
        chipVoiceCoverageNull.setOnCheckedChangeListener(onCheckedListener)
        chipVoiceCoverageOff.setOnCheckedChangeListener(onCheckedListener)
        chipSiganlDarkGreen.setOnCheckedChangeListener(onCheckedListener)
        chipSiganlGreen.setOnCheckedChangeListener(onCheckedListener)
        chipSiganlYellow.setOnCheckedChangeListener(onCheckedListener)
        chipSiganlOrange.setOnCheckedChangeListener(onCheckedListener)
        chipSiganlRed.setOnCheckedChangeListener(onCheckedListener)
        chipSiganlBlack.setOnCheckedChangeListener(onCheckedListener)
        chipMobilityStill.setOnCheckedChangeListener(onCheckedListener)
        chipMobilityFoot.setOnCheckedChangeListener(onCheckedListener)
        chipMobilityWalking.setOnCheckedChangeListener(onCheckedListener)
        chipMobilityRunning.setOnCheckedChangeListener(onCheckedListener)
        chipMobilityBicycle.setOnCheckedChangeListener(onCheckedListener)
        chipMobilityVehicle.setOnCheckedChangeListener(onCheckedListener)
        chipMobilityUnknown.setOnCheckedChangeListener(onCheckedListener)
    }

    /**
     * Maps the record's dbm to a CellSignalColor through the get extension made available by
     * with(CellSignalColor). It then checks the matching chip. None is governed by the Black chip.
     * If cellDataStat or its signal is null, the result falls back to the No Coverage chip.
     */
    private fun isCellDbmValid(stat: LocationCellStat): Boolean {
        return stat.cellDataStat?.signal?.let { signalStat ->
            when (with(CellSignalColor) { signalStat.dbm.get() }) {
                CellSignalColor.DarkGreen -> chipSiganlDarkGreen.isChecked
                CellSignalColor.Green -> chipSiganlGreen.isChecked
                CellSignalColor.Yellow -> chipSiganlYellow.isChecked
                CellSignalColor.Orange -> chipSiganlOrange.isChecked
                CellSignalColor.Red -> chipSiganlRed.isChecked
                CellSignalColor.Black -> chipSiganlBlack.isChecked
                CellSignalColor.None -> chipSiganlBlack.isChecked
            }
        } ?: chipNoCoverage.isChecked
    }

    /**
     * UNKNOWN and CDMA have no chip, so such records are always rejected. A null cellDataStat
     * counts as no coverage.
     */
    private fun isCellTypeValid(stat: LocationCellStat): Boolean = when (stat.cellDataStat?.type) {
        CellTypeStat.UNKNOWN -> false
        CellTypeStat.GSM -> chipGsm.isChecked
        CellTypeStat.WCDMA -> chipWcdma.isChecked
        CellTypeStat.LTE -> chipLte.isChecked
        CellTypeStat.NR -> chipNr.isChecked
        CellTypeStat.CDMA -> false
        null -> chipNoCoverage.isChecked
    }

    /**
     * All three checks must pass, and && stops at the first failure. A record with null
     * cellDataStat therefore reduces to the No Coverage chip twice and still needs a coverage
     * match.
     */
    private fun isCellValid(stat: LocationCellStat): Boolean =
        isCellTypeValid(stat) && isCellDbmValid(stat) && isCoverageValid(stat)

    /**
     * Either channel is enough. For example, data COVERAGE_OFF with the Off chip unchecked but
     * voice COVERAGE_4G with voice On checked still passes.
     */
    private fun isCoverageValid(stat: LocationCellStat): Boolean = isDataCoverageValid(stat) || isVoiceCoverageValid(stat)

    /**
     * Every 2G through 5G state collapses onto the single On chip. UNKNOWN and SIM_UNAVAILABLE
     * always fail the data side, leaving only the voice side able to pass.
     */
    private fun isDataCoverageValid(stat: LocationCellStat): Boolean = when (stat.serviceState.dataCoverage) {
        CoverageStat.COVERAGE_OFF -> chipDataCoverageOff.isChecked
        CoverageStat.COVERAGE_UNKNOWN -> false
        CoverageStat.COVERAGE_SIM_UNAVAILABLE -> false
        CoverageStat.COVERAGE_LIMITED -> chipDataCoverageLimited.isChecked
        CoverageStat.COVERAGE_NULL -> chipDataCoverageNull.isChecked
        CoverageStat.COVERAGE_2G -> chipDataCoverageOn.isChecked
        CoverageStat.COVERAGE_3G -> chipDataCoverageOn.isChecked
        CoverageStat.COVERAGE_4G -> chipDataCoverageOn.isChecked
        CoverageStat.COVERAGE_5G_UNKNOWN -> chipDataCoverageOn.isChecked
        CoverageStat.COVERAGE_5G_NSA -> chipDataCoverageOn.isChecked
        CoverageStat.COVERAGE_5G_SA -> chipDataCoverageOn.isChecked
    }

    private fun isLocationValid(stat: LocationCellStat): Boolean {
        val location = stat.locationStat
        val elapasedTimeInMilliseconds = location.elapsedTimeInMillis
        // Seconds are turned into milliseconds as a Long. For example, progress 30 gives 30000, so
        // a record with elapsedTimeInMillis 45000 is rejected and one at exactly 30000 passes.
        val maxElapsedTimeInMilliseconds = locationCellElapsedTimeSeekBar.progress * 1000L

        val accuracy = location.accuracy
        // Both limits are inclusive. Progress 50 accepts accuracy 50 and rejects anything above
        // it. Progress 0 leaves only records whose value is zero or less.
        val maxAccuracy = locationCellAccuracySeekBar.progress

        return elapasedTimeInMilliseconds <= maxElapsedTimeInMilliseconds && accuracy <= maxAccuracy
    }

    /**
     * TILTING has no chip and is always rejected. UNKNOWN and UNINITIALIZED share the Unknown
     * chip.
     */
    private fun isMobilityValid(stat: LocationCellStat): Boolean = when (stat.mobility) {
        MobilityStat.STILL -> chipMobilityStill.isChecked
        MobilityStat.TILTING -> false
        MobilityStat.ON_FOOT -> chipMobilityFoot.isChecked
        MobilityStat.WALKING -> chipMobilityWalking.isChecked
        MobilityStat.RUNNING -> chipMobilityRunning.isChecked
        MobilityStat.ON_BICYCLE -> chipMobilityBicycle.isChecked
        MobilityStat.IN_VEHICLE -> chipMobilityVehicle.isChecked
        MobilityStat.UNKNOWN -> chipMobilityUnknown.isChecked
        MobilityStat.UNINITIALIZED -> chipMobilityUnknown.isChecked
    }

    /**
     * Same mapping as isDataCoverageValid, but it reads voiceCoverage and the voice chips.
     */
    private fun isVoiceCoverageValid(stat: LocationCellStat): Boolean = when (stat.serviceState.voiceCoverage) {
        CoverageStat.COVERAGE_OFF -> chipVoiceCoverageOff.isChecked
        CoverageStat.COVERAGE_UNKNOWN -> false
        CoverageStat.COVERAGE_SIM_UNAVAILABLE -> false
        CoverageStat.COVERAGE_LIMITED -> chipVoiceCoverageLimited.isChecked
        CoverageStat.COVERAGE_NULL -> chipVoiceCoverageNull.isChecked
        CoverageStat.COVERAGE_2G -> chipVoiceCoverageOn.isChecked
        CoverageStat.COVERAGE_3G -> chipVoiceCoverageOn.isChecked
        CoverageStat.COVERAGE_4G -> chipVoiceCoverageOn.isChecked
        CoverageStat.COVERAGE_5G_UNKNOWN -> chipVoiceCoverageOn.isChecked
        CoverageStat.COVERAGE_5G_NSA -> chipVoiceCoverageOn.isChecked
        CoverageStat.COVERAGE_5G_SA -> chipVoiceCoverageOn.isChecked
    }

    /**
     * The parameter is the record under test. The cell checks run first, then mobility, then the
     * seek-bar limits. Results reflect the widgets at the moment of the call.
     */
    override fun isValid(locationCellFilter: LocationCellStat): Boolean {
        return isCellValid(locationCellFilter) && isMobilityValid(locationCellFilter) && isLocationValid(locationCellFilter)
    }

    /**
     * Calls each listener in turn, synchronously, on the thread that delivered the widget
     * callback.
     */
    private fun notifyFilterChange() {
        listeners.forEach { listener ->
            listener.onFilterUpdated()
        }
    }

    /**
     * A listener already present is ignored, so each one gets exactly one callback per change.
     */
    override fun addFilterChangeListener(listener: Filter.FilterChangeListener) {
        if (listener in listeners)
            return

        listeners.add(listener)
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    override fun removeFilterChangeListener(listener: Filter.FilterChangeListener) {
        if (listener !in listeners)
            return

        listeners.remove(listener)
    }
}
