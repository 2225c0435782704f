/*
 * Abstract base for a backdrop panel that shows one period's summary: a title, previous/next
 * arrows, a clickable header, a progress indicator and a list or an empty placeholder. The layout
 * is inflated once at construction, and each child view is looked up lazily on first use. setData
 * shows progress and the title and asks the subclass's getData for items. It then keeps the items
 * in loadedData and either has getAdapter build the list or shows the empty view. Arrow and header
 * clicks go straight to the lambdas passed to setNavigationCallbacks.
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
import com.zalrobex.sdk.stats.view.location.cell.Filter
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.StickyHeaderLayoutManager

@SuppressLint("ViewConstructor")
abstract class BackdropDailySummaryView<MODEL, DATA, ADAPTER: RecyclerView.Adapter<*>>(context: Context): FrameLayout(context) {

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.backdrop_daily_view, this, true)
    }

    private val backdropContentHeader: View by lazy { findViewById<View>(R.id.backdropContentHeader) }
    private var toogleBackdropContent: () -> Unit = {}

    private val title: TextView by lazy { findViewById<TextView>(R.id.backdropContentTitle) }
    private val emptyView: View by lazy { findViewById<View>(R.id.backdropEmptyView) }
    private val progress: WeplanProgress by lazy { findViewById<WeplanProgress>(R.id.dailyProgress) }
    private val arrowLeft: ImageView by lazy { findViewById<ImageView>(R.id.dailyArrowLeft) }
    private val arrowRight: ImageView by lazy { findViewById<ImageView>(R.id.dailyArrowRight) }

    var loadedData: List<DATA> = ArrayList()
        private set
    /**
     * The view is lazy, so the open getSummaryLayoutManager runs on first use rather than inside
     * the base constructor, before a subclass has set up its own fields. First use is the first
     * non-empty result.
     */
    private val recyclerView: RecyclerView by lazy {
        val view = findViewById<RecyclerView>(R.id.backdropRecyclerView)
        view.layoutManager = getSummaryLayoutManager()
        view
    }


    /**
     * INVISIBLE rather than GONE keeps the arrow's space in the layout, so the rest of the header
     * does not shift.
     */
    fun disableLeft() {
        arrowLeft.visibility = View.INVISIBLE
    }

    fun disableRight() {
        arrowRight.visibility = View.INVISIBLE
    }

    fun setData(aggregationGlobal: Aggregation, aggregationSection: Aggregation, date: WeplanDate, filter: Filter<MODEL>, callback: ((Long) -> Unit)) {
        progress.loading = true
        title.text = aggregationGlobal.format(date)

        // If setData is called again before an earlier getData replies, each reply is applied in
        // turn, so the last reply to arrive decides what is shown.
        getData(aggregationGlobal, aggregationSection, date, filter) {
            loadedData = it
            progress.loading = false
            if(!it.isEmpty()) {
                recyclerView.adapter = getAdapter(aggregationSection, it)
                emptyView.visibility = View.GONE
            } else {
                emptyView.visibility = View.VISIBLE
            }
            // Called for both empty and non-empty results, with the requested date in
            // milliseconds.
            callback.invoke(date.getMillis())
        }
    }

    fun setNavigationCallbacks(goPrevious: () -> Unit, goNext: () -> Unit, toogleBackdropContent: () -> Unit) {
        arrowLeft.setOnClickListener { goPrevious() }
        arrowRight.setOnClickListener { goNext() }
        backdropContentHeader.setOnClickListener { toogleBackdropContent() }
    }

    open fun getSummaryLayoutManager(): RecyclerView.LayoutManager {
        return StickyHeaderLayoutManager()
    }

    abstract fun getData(aggregationGlobal: Aggregation, aggregationSection: Aggregation, date: WeplanDate, filter: Filter<MODEL>, callback: ((List<DATA>) -> Unit))
    /**
     * Called only with a non-empty list. A fresh adapter replaces the previous one on every
     * non-empty result.
     */
    abstract fun getAdapter(aggregationSection: Aggregation, data: List<DATA>): ADAPTER
}
