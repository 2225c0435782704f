/*
 * Abstract base for a summary panel of one period: a title, previous/next arrows, a progress
 * indicator, a list or an empty placeholder, and a public top container. The layout is inflated at
 * construction, and child views are found lazily. setData shows progress and the title, then
 * passes the subclass's getData result to getAdapter or shows the empty view. Arrow clicks call
 * the stored goPrevious and goNext lambdas, which start as no-ops.
 */
package com.zalrobex.sdk.stats.view.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.StickyHeaderLayoutManager

@SuppressLint("ViewConstructor")
abstract class DailySummaryView<MODEL, ADAPTER: RecyclerView.Adapter<*>>(context: Context): FrameLayout(context) {

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.daily_view, this, true)
    }

    val topContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.statsTopContainer) }
    /**
     * These lambdas are read at click time, so setNavigationCallbacks may come before or after
     * setData. The arrows have no listeners until setData runs.
     */
    private var goPrevious: () -> Unit = {}
    private var goNext: () -> Unit = {}
    private val title: TextView by lazy { findViewById<TextView>(R.id.dailyPoiSummaryTextView) }
    private val emptyView: View by lazy { findViewById<View>(R.id.dailyPoiEmptyView) }
    private val progress: WeplanProgress by lazy { findViewById<WeplanProgress>(R.id.dailyProgress) }
    private val arrowLeft: ImageView by lazy { findViewById<ImageView>(R.id.dailyArrowLeft) }
    private val arrowRight: ImageView by lazy { findViewById<ImageView>(R.id.dailyArrowRight) }
    /**
     * The view is lazy, so the overridable layout manager is created after subclass construction,
     * on the first non-empty result.
     */
    private val recyclerView: RecyclerView by lazy {
        val view = findViewById<RecyclerView>(R.id.dailyPoiRecyclerView)
        view.layoutManager = getSummaryLayoutManager()
        view
    }

    fun disableLeft() {
        arrowLeft.visibility = View.INVISIBLE
    }

    fun disableRight() {
        arrowRight.visibility = View.INVISIBLE
    }

    fun setData(aggregationGlobal: Aggregation, aggregationSection: Aggregation, date: WeplanDate) {
        progress.loading = true
        title.text = aggregationGlobal.format(date)
        // The listeners are installed again on every setData call, and each replaces the previous
        // one.
        arrowLeft.setOnClickListener { goPrevious.invoke() }
        arrowRight.setOnClickListener { goNext.invoke() }

        getData(aggregationGlobal, aggregationSection, date) {
            progress.loading = false
            if(!it.isEmpty()) {
                recyclerView.adapter = getAdapter(aggregationSection, it)
                emptyView.visibility = View.GONE
            } else {
                emptyView.visibility = View.VISIBLE
            }
        }
    }

    fun setNavigationCallbacks(goPrevious: () -> Unit, goNext: () -> Unit) {
        this.goPrevious = goPrevious
        this.goNext = goNext
    }

    open fun getSummaryLayoutManager(): RecyclerView.LayoutManager {
        return StickyHeaderLayoutManager()
    }

    abstract fun getData(aggregationGlobal: Aggregation, aggregationSection: Aggregation, date: WeplanDate, callback: ((List<MODEL>) -> Unit))
    /**
     * Called only with a non-empty list. The returned adapter replaces whatever adapter the list
     * had before.
     */
    abstract fun getAdapter(aggregationSection: Aggregation, data: List<MODEL>): ADAPTER
}
