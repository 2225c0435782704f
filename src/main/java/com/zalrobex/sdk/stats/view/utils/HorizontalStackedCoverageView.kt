/*
 * Draws a horizontal stacked bar that shows how much of the total time was spent in each coverage
 * category. setRawData clears every tile to zero width, stores the stats list and requests a
 * redraw. onDraw then groups the stored stats by category and sums their durations, and each
 * category's tile gets its share of the container's width. The stats list is the only state shared
 * between these steps, and the widths can only be non-zero once the container has been laid out.
 */
package com.zalrobex.sdk.stats.view.utils

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.coverage.CoverageDetailed
import com.zalrobex.sdk.stats.view.coverage.getCoverageDetailed
import com.zalrobex.utils.logger.Logger

class HorizontalStackedCoverageView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The tiles sit inside this container, and its current width is the 100% reference for every
     * share.
     */
    private val coverageContainer by lazy {
        findViewById<LinearLayout>(R.id.coverageContainer)
    }

    private val coverageUnknown by lazy {
        findViewById<FrameLayout>(R.id.coverageUnknown)
    }

    private val coverageLimited by lazy {
        findViewById<FrameLayout>(R.id.coverageLimited)
    }

    private val coverageNull by lazy {
        findViewById<FrameLayout>(R.id.coverageNull)
    }

    private val coverageOff by lazy {
        findViewById<FrameLayout>(R.id.coverageOff)
    }

    private val coverage2g by lazy {
        findViewById<FrameLayout>(R.id.coverage2g)
    }

    private val coverage3g by lazy {
        findViewById<FrameLayout>(R.id.coverage3g)
    }

    private val coverage4g by lazy {
        findViewById<FrameLayout>(R.id.coverage4g)
    }

    private val coverage5gRestricted by lazy {
        findViewById<FrameLayout>(R.id.coverage5gRestricted)
    }

    private val coverage5gAvailable by lazy {
        findViewById<FrameLayout>(R.id.coverage5gAvailable)
    }

    private val coverage5gConnected by lazy {
        findViewById<FrameLayout>(R.id.coverage5gConnected)
    }

    private val coverage5gSa by lazy {
        findViewById<FrameLayout>(R.id.coverage5gSa)
    }

    private val coverageSim by lazy {
        findViewById<FrameLayout>(R.id.coverageSim)
    }

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.horizontal_stacked_coverage_view, this, true)
        // Reading the property here resolves the lazy lookup right after the layout has been
        // inflated into this view.
        coverageContainer
        // The widths are applied from onDraw, which a layout without a background skips otherwise
        setWillNotDraw(false)
    }

    /**
     * Zeroes every tile, because a value of 0 always gives a width of 0. No key is passed, so
     * these calls write no log lines.
     */
    private fun reset() {
        updateWidth(coverageUnknown, null, 0, 1)
        updateWidth(coverageSim, null, 0, 1)
        updateWidth(coverageOff, null, 0, 1)
        updateWidth(coverageLimited, null, 0, 1)
        updateWidth(coverageNull, null, 0, 1)
        updateWidth(coverage2g, null, 0, 1)
        updateWidth(coverage3g, null, 0, 1)
        updateWidth(coverage4g, null, 0, 1)
        updateWidth(coverage5gRestricted, null, 0, 1)
        updateWidth(coverage5gAvailable, null, 0, 1)
        updateWidth(coverage5gConnected, null, 0, 1)
        updateWidth(coverage5gSa, null, 0, 1)
    }

    // Sizes the tile to its percentage share of the container width
    private fun updateWidth(tile: FrameLayout, key: CoverageDetailed? = null, value: Long, max: Long) {
        // Integer math truncates to whole percent and then whole pixels, e.g. 333 of 1000 ms gives
        // 33, and 33% of a 600 px container gives 198 px. The tiles can therefore sum to slightly
        // less than the container width. A zero total (every duration 0 ms) gives no share.
        val durationCoverage = if (max > 0) value * 100 / max else 0
        // Before the first layout pass this width is 0, so every tile gets width 0 until a later
        // draw.
        val tileWidth = coverageContainer.width
        val newWidth = (tileWidth * durationCoverage) / 100
        key?.let {
            // Only calls made with a category key are logged, so the resets from reset() stay
            // silent.
            Logger.Log.info("Update coverage width of ${it.readableName} with newWidth: $newWidth in tileWidth: $tileWidth for durationCoverage: $value in total: $max")
        }
        // Each call replaces the tile's layout params: the width is the computed pixels and the
        // height fills the container.
        tile.layoutParams = LinearLayout.LayoutParams(newWidth.toInt(), LinearLayout.LayoutParams.MATCH_PARENT)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Stats that map to the same category are merged here, so the loop below makes one width
        // update per category.
        val coverageByCategory = coverageList.groupBy {
            it.getCoverageDetailed()
        }
        val sumInEachWidthCategory = HashMap<CoverageDetailed, Long>()
        coverageByCategory.keys.forEach { key ->
            coverageByCategory[key]?.let { stats ->
                sumInEachWidthCategory[key] = stats.map { stat ->
                    stat.duration.millis
                }.sum()
            }
        }
        // This total covers every grouped category, including any that falls to the else branch.
        // Such time gets no tile, but it still shrinks the share of the other tiles. For example,
        // 2G at 250 ms and 4G at 750 ms give 25% and 75%, which is 100 px and 300 px of a 400 px
        // container.
        val totalSum = sumInEachWidthCategory.values.sum()
        // Only categories present in the current list are resized here. Tiles that are absent keep
        // whatever width reset() gave them.
        for(entry in sumInEachWidthCategory) {
            when(entry.key) {
                CoverageDetailed.Coverage2G -> updateWidth(coverage2g, entry.key, entry.value, totalSum)
                CoverageDetailed.Coverage3G -> updateWidth(coverage3g, entry.key, entry.value, totalSum)
                CoverageDetailed.Coverage4G -> updateWidth(coverage4g, entry.key, entry.value, totalSum)
                CoverageDetailed.Coverage5GRestricted -> updateWidth(coverage5gRestricted, entry.key, entry.value, totalSum)
                CoverageDetailed.Coverage5GAvailable -> updateWidth(coverage5gAvailable, entry.key, entry.value, totalSum)
                CoverageDetailed.Coverage5GConnected -> updateWidth(coverage5gConnected, entry.key, entry.value, totalSum)
                CoverageDetailed.Off -> updateWidth(coverageOff, entry.key, entry.value, totalSum)
                CoverageDetailed.Limited -> updateWidth(coverageLimited, entry.key, entry.value, totalSum)
                CoverageDetailed.Null -> updateWidth(coverageNull, entry.key, entry.value, totalSum)
                CoverageDetailed.SimUnavailable -> updateWidth(coverageSim, entry.key, entry.value, totalSum)
                CoverageDetailed.Unknown -> updateWidth(coverageUnknown, entry.key, entry.value, totalSum)
                else -> {}
            }
        }

    }

    /**
     * Starts empty, so a draw before setRawData finds nothing to group and resizes no tile.
     */
    private var coverageList: List<CoverageTimeStat> = emptyList()

    fun setRawData(
        aggregation: Aggregation,
        coverageList: List<CoverageTimeStat>
    ) {
        // The reset has to come first, because onDraw only touches categories present in the new
        // list. Without it, tiles from the previous data would keep their old widths.
        reset()
        this.coverageList = coverageList
        // Requests the redraw in which onDraw sizes the tiles from the list stored just above.
        invalidate()
    }
}
