/*
 * An abstract map screen with a bottom-sheet backdrop that pages through daily summaries for the
 * last seven days, one ViewPager page per day. onCreate inflates the layout, sets the title and
 * fills the pager asynchronously through getLastNDayList and loadData. It then half-expands the
 * backdrop and requests the map. Each page comes from createDailySummaryView through
 * DailySummaryAdapter and is tagged with its position. When the selected page changes, or the
 * selected page reports its data loaded, loadLocationData looks the page up by tag and passes its
 * data to onCurrentPageDataLoaded. latestCurrentItem is shared by the pager listener, the adapter
 * callback and reloads, so a filter update rebuilds every page but returns to the same day.
 */
package com.zalrobex.sdk.stats.view

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.location.cell.Filter
import com.zalrobex.sdk.stats.view.utils.BackdropDailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.location.WeplanLocationManager
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Manages backdrop activity with daily reports
 * for any aggregation type. It can be initiated using a model
 * type.
 */
internal abstract class MapBackdropStatsActivity<
        MODEL,
        DATA,
        ADAPTER : RecyclerView.Adapter<out RecyclerView.ViewHolder>> :
    AppCompatActivity(),
    Filter.FilterChangeListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * These lazy lookups resolve on first access, so they must not be touched before
     * setContentView in onCreate. A missing view would put a null into a non-null property and
     * throw.
     */
    private val backdropContent: LinearLayout by lazy { findViewById<LinearLayout>(R.id.backdropContentLayout) }
    private val drawerLayout: DrawerLayout by lazy { findViewById<DrawerLayout>(R.id.statDrawer) }

    /**
     * The filter menu is inflated once, on first access. Only the filter item is consumed (returns
     * true), and it opens the drawer from the end side.
     */
    private val toolbar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.statToolbar).apply {
            inflateMenu(R.menu.location_cell_filter)
            setOnMenuItemClickListener {
                if (it.itemId == R.id.action_open_filter) {
                    drawerLayout.openDrawer(Gravity.END, true)
                    true
                } else {
                    false
                }
            }
        }
    }

    private val dailyContent: View by lazy { findViewById<View>(R.id.dailyContent) }
    /**
     * Pages are separated by 8 dp converted to pixels, for example 16 px at a density of 2.0.
     */
    private val viewpager: ViewPager by lazy {
        findViewById<ViewPager>(R.id.statViewPager).apply {
            // Margin between pages
            pageMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                resources.displayMetrics))

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Data for the newly selected page is pushed at once if it has already loaded;
                // otherwise the adapter's pageLoaded callback delivers it later.
                override fun onPageSelected(position: Int) {
                    latestCurrentItem = position
                    loadLocationData(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
    }

    /**
     * Assigned only in onMapReady; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var map: GoogleMap

    open fun getGlobalAggregation(): Aggregation = Aggregation.Daily

    open fun getSectionAggregation(): Aggregation = Aggregation.Hourly

    /**
     * Relies on the tag set in instantiateItem, and returns null if no child of the pager carries
     * that position tag.
     */
    private fun getPage(position: Int = latestCurrentItem): BackdropDailySummaryView<MODEL, DATA, ADAPTER>? {
        return viewpager.findViewWithTag(position)
    }

    /**
     * -1 means no day has been chosen yet; the first loadData replaces it with the last index,
     * which is today.
     */
    var latestCurrentItem = -1

    /**
     * Builds n start-of-day dates off the main thread and delivers them on the UI thread, sorted
     * oldest first. With n = 7 it makes today minus 0..6 days, so index 0 is six days ago and
     * index 6 is today.
     */
    private fun getLastNDayList(n: Int = 7, callback: (List<WeplanDate>) -> Unit) = doAsync {
        val now = WeplanDateUtils.now().toLocalDate().withTimeAtStartOfDay()

        val list = mutableListOf<WeplanDate>()
        repeat(n) { i ->
            now.minusDays(i).run {
                list.add(WeplanDate(this))
            }
        }

        list.sortedBy { it.millis }.run {
            uiThread { callback(this) }
        }
    }

    /**
     * Every call installs a new adapter, so all pages are rebuilt with the current filter.
     */
    private fun loadData(pager: ViewPager) = getLastNDayList { dayList ->
        pager.adapter = DailySummaryAdapter(
            ::createDailySummaryView,
            getGlobalAggregation(), getSectionAggregation(),
            dayList,
            goPrevious = { pager.currentItem = pager.currentItem - 1 },
            goNext = { pager.currentItem = pager.currentItem + 1 },
            toogleBackdrop = this::toogleBackdrop,
            filter = getFilter(),
            pageLoaded = { position ->
                if(latestCurrentItem == position) {
                    // Only the selected page forwards its data, so loading a neighbouring page
                    // never replaces what the subclass shows.
                    loadLocationData(position)
                }
            }
        )

        // Only the first load jumps to the newest day (index 6 of 7); later reloads keep the day
        // already shown.
        if (latestCurrentItem < 0) {
            latestCurrentItem = dayList.size - 1
        }
        pager.currentItem = latestCurrentItem
    }

    internal fun loadLocationData(currentItem: Int) {
        // A page loaded before the map is ready is shown from onMapReady.
        if (!::map.isInitialized) return
        Logger.info("Show Map load data")
        // If the page is not found or its loadedData is still null, the subclass is not called and
        // only a log line is written.
        getPage(currentItem)?.loadedData?.run {
            Logger.info("Show Map data loaded")
            onCurrentPageDataLoaded(this)
        } ?: run {
            Logger.info("Show Map data no info")
        }
    }

    abstract fun getFilter(): Filter<MODEL>

    private fun toPixels(dp: Int): Int {
        val density = Resources.getSystem().displayMetrics.density
        // The product is rounded to the nearest pixel: at 2.625, 80 dp
        // yields 210 px.
        return Math.round(dp * density)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.map = googleMap
        // The top padding shifts the map's usable area down by toPixels(80).
        map.setPadding(0, toPixels(80), 0, 0)
        map.setOnMarkerClickListener(this)
        loadLocationData(latestCurrentItem)

        Logger.info("Map Ready!")

        WeplanLocationManager.getLastLocation { lastLocation ->
            Logger.info("Map Location Ready!")
            // The camera moves to the last known location at zoom 17 only when one is returned; a
            // null leaves the camera where it is.
            lastLocation?.let {
                Logger.info("Map Location showing!")
                val position = LatLng(lastLocation.latitude, lastLocation.longitude)
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 17f))
            }
        }
    }

    abstract override fun onMarkerClick(marker: Marker): Boolean

    /**
     * Provide the title to display in the toolbar.
     */
    abstract fun getTitleResource(): Int

    /**
     * Invokes every time the data of the current page is loaded,
     * e.g. after a filter update or a call to [refreshData].
     * Update layout using a recycler list, chart injection or
     * another visualization is responsibility of each child.
     */
    abstract fun onCurrentPageDataLoaded(dataList: List<DATA>)

    /**
     * Create a new view instance. [BackdropDailySummaryView] allows to manage
     * previous, next and toogle backdrop global actions.
     * It also manages aggregation, date and page loaded listeners.
     */
    abstract fun createDailySummaryView(): BackdropDailySummaryView<MODEL, DATA, ADAPTER>

    /**
     * Creates one page per date. Each page is the view returned by instantiateItem, which is why
     * isViewFromObject compares by equality.
     */
    class DailySummaryAdapter<MODEL, DATA, ADAPTER : RecyclerView.Adapter<out RecyclerView.ViewHolder>>(
        private val createView: () -> BackdropDailySummaryView<MODEL, DATA, ADAPTER>,
        private val aggregationGlobal: Aggregation,
        private val aggregationSection: Aggregation,
        private val dateList: List<WeplanDate>,
        private val goPrevious: () -> Unit = {},
        private val goNext: () -> Unit = {},
        private val toogleBackdrop: () -> Unit,
        private val filter: Filter<MODEL>,
        private val pageLoaded: (Int) -> Unit
    ) : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return dateList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return createView().apply {
                setNavigationCallbacks(
                    goPrevious = goPrevious,
                    goNext = goNext,
                    toogleBackdropContent = toogleBackdrop
                )

                // onLoaded captures this page's position, so the activity can tell which day
                // finished loading.
                setData(
                    aggregationGlobal,
                    aggregationSection,
                    date = dateList[position],
                    filter = filter,
                    callback = { pageLoaded(position) }
                )

                // The first and last pages disable the arrow that would leave the date range; with
                // a single date both arrows are disabled.
                if (position == dateList.size - 1) {
                    disableRight()
                }

                if (position == 0) {
                    disableLeft()
                }

                // getPage relies on this tag to find a day's page.
                tag = position
                container.addView(this)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

    }

    /**
     * Picks which way the next toggle goes from the half-expanded state; it starts as false, so
     * the first such toggle collapses the sheet.
     */
    private var toogleContentUp: Boolean = false

    private fun toogleBackdrop() {
        with(FixedBottomSheetBehavior.from(backdropContent)) {
            // From expanded or collapsed the sheet always returns to half-expanded; from any other
            // state it alternates. Starting half-expanded, the cycle is: collapsed, half,
            // expanded, half, collapsed.
            when (state) {
                BottomSheetBehavior.STATE_EXPANDED -> setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                BottomSheetBehavior.STATE_COLLAPSED -> setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                else -> {
                    if (toogleContentUp) {
                        setState(BottomSheetBehavior.STATE_EXPANDED)
                    } else {
                        setState(BottomSheetBehavior.STATE_COLLAPSED)
                    }
                    toogleContentUp = !toogleContentUp
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any lazy view property is read.
        setContentView(R.layout.base_backdrop_stats_activity)

        toolbar.setTitle(getTitleResource())
        loadData(viewpager)

        // The sheet starts half-expanded, the state from which toogleBackdrop alternates between
        // expanded and collapsed.
        FixedBottomSheetBehavior.from(backdropContent).state = BottomSheetBehavior.STATE_HALF_EXPANDED

        // Get the SupportMapFragment and request notification
        // when the map is ready to be used.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called back later, so the pager may load before map is assigned.
        mapFragment.getMapAsync(this)

    }

    override fun onFilterUpdated() {
        refreshData()
    }

    /**
     * Update the UI.
     */
    fun refreshData() {
        // latestCurrentItem is left unchanged, and the date list always has the same length, so
        // the pager returns to the day being viewed.
        loadData(viewpager)
    }

}
