/*
 * Base screen that shows daily summaries for the last seven days in a swipeable pager, oldest day
 * first. onCreate inflates the layout, sets the toolbar title and calls loadData. loadData builds
 * the day list off the main thread and then, on the UI thread, installs a new DailySummaryAdapter.
 * Subclasses supply the title and the view for each page, and the adapter wires each page's arrows
 * to move the pager. latestCurrentItem is updated by the pager's listener, so refreshData keeps
 * the selected day.
 */
package com.zalrobex.sdk.stats.view

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalrobex.sdk.stats.ResourceIds
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

abstract class BaseStatsActivity<DATA, ADAPTER : RecyclerView.Adapter<*>> : AppCompatActivity() {

    abstract fun getTitleResource(): Int
    /**
     * These aggregations are passed to each page's setData, and subclasses may override them.
     */
    open val globalAggregation: Aggregation
        get() = Aggregation.Daily
    open val sectionAggregation: Aggregation
        get() = Aggregation.Hourly

    /**
     * These views are looked up lazily, so nothing may touch them before setContentView runs in
     * onCreate.
     */
    val topContainer: LinearLayout by lazy { findViewById<LinearLayout>(ResourceIds.id.activityTopContainer) }
    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(ResourceIds.id.statToolbar) }
    private val dailyContent: View by lazy { findViewById<View>(ResourceIds.id.dailyContent) }
    /**
     * The first access sets an 8dp page margin, converted to pixels, and registers a listener that
     * records the selected page.
     */
    private val viewpager: ViewPager by lazy {
        findViewById<ViewPager>(ResourceIds.id.statViewPager).apply {

            pageMargin =
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, this.resources.displayMetrics))
            setPageMarginDrawable(ResourceIds.color.statTitle)

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(index: Int) {
                    latestCurrentItem = index
                }
            })
        }
    }

    /**
     * A value of -1 means no page has been selected yet, and loadData then jumps to the newest
     * day.
     */
    var latestCurrentItem = -1

    /**
     * Counts back from the start of today and then sorts ascending, so for n = 7, index 0 is six
     * days ago and index 6 is today. The callback runs on the UI thread.
     */
    private fun getLastNDayList(n: Int = 7, callback: (List<WeplanDate>) -> Unit) = doAsync {
        val now = WeplanDateUtils.now().toLocalDate().withTimeAtStartOfDay()

        val dayList = (0 until n).map { i ->
            WeplanDate(now.minusDays(i))
        }.sortedBy { it.millis }

        uiThread {
            callback(dayList)
        }
    }

    private fun loadData(pager: ViewPager) = getLastNDayList { dayList ->
        pager.adapter = DailySummaryAdapter(
            createView = { createDailySummaryView() },
            aggregationGlobal = globalAggregation,
            aggregationSection = sectionAggregation,
            dateList = dayList,
            goNext = {
                pager.currentItem = pager.currentItem + 1
            },
            goPrevious = {
                pager.currentItem = pager.currentItem - 1
            }
        )

        // This applies only before any page has been selected, so later reloads return to the
        // user's last page.
        if (latestCurrentItem < 0) {
            latestCurrentItem = dayList.size - 1
        }

        pager.currentItem = latestCurrentItem
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.base_stats_activity)

        toolbar.setTitle(getTitleResource())

        loadData(viewpager)
    }

    /**
     * Computes the day list again and replaces the adapter.
     */
    fun refreshData() {
        loadData(viewpager)
    }

    abstract fun createDailySummaryView(): DailySummaryView<DATA, ADAPTER>

    class DailySummaryAdapter<DATA, ADAPTER : RecyclerView.Adapter<*>>(
        private val createView: () -> DailySummaryView<DATA, ADAPTER>,
        private val aggregationGlobal: Aggregation,
        private val aggregationSection: Aggregation,
        private val dateList: List<WeplanDate>,
        private val goPrevious: () -> Unit = {},
        private val goNext: () -> Unit = {}
    ) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        override fun getCount() = dateList.size

        // Creates a new view for each page, with arrows that shift the pager by one. Arrows are
        // disabled at both ends, so a single-day list has both arrows disabled.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val dailySummary = createView()
            dailySummary.setNavigationCallbacks(goPrevious, goNext)

            dailySummary.setData(aggregationGlobal, aggregationSection, dateList[position])

            if (position == dateList.size - 1) dailySummary.disableRight()
            if (position == 0) dailySummary.disableLeft()
            container.addView(dailySummary)

            return dailySummary
        }

        // Each page object is its own view, so the check compares the view with the instantiated
        // object directly.
        override fun isViewFromObject(view: View, content: Any) = view == content
    }

}
