/*
 * Shows location-cell records on a map, one circle per record and one marker per carrier tower.
 * When a page loads, it redraws the circles, logs the distinct cell ids, and then fetches tower
 * positions in the background before adding them as markers. Four filters are combined in isValid:
 * the menu view, the tower picked by tapping a marker, the hour of a tapped date, and a tapped
 * event id. Every toggle changes a field on this activity and then calls refreshData.
 * currentTowers holds the latest tower request, so results that come back after a newer page has
 * loaded are dropped.
 */
package com.zalrobex.sdk.stats.view.location.cell

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.carrier.CarrierRepository
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.repository.carrier.CarrierRepositoryFactory
import com.zalrobex.sdk.stats.view.MapBackdropStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.location.getHue
import com.zalrobex.sdk.stats.view.location.toMapCircleOptions
import com.zalrobex.sdk.stats.view.utils.BackdropDailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.date.WeplanInterval
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.maps.model.LatLng

internal class LocationCellActivity : MapBackdropStatsActivity<LocationCellStat, SectionItem<WeplanDate, LocationCellStat>, LocationCellStatAdapter>() {

    /**
     * Created lazily from this activity on first use by addTowers.
     */
    private val carrierRepository: CarrierRepository by lazy {
        CarrierRepositoryFactory.create(this)
    }

    /**
     * Looked up lazily, so the view is found only when a filter is first used.
     */
    private val locationFilterView: Filter<LocationCellStat> by lazy {
        findViewById<LocationCellFilterMenu>(R.id.locationCellFilterMenu)
    }

    /**
     * Set or cleared by a click in the daily view; null means no date filter.
     */
    private var dateToFilter: WeplanDate? = null
    /**
     * Set from a tapped marker's tag; null means no tower filter.
     */
    private var filterTowerCellIdNonEncripted: String? = null
    private var eventIdToFilter: Int? = null
    /**
     * The list passed to the latest addTowers call, compared by identity when its results arrive.
     */
    private var currentTowers: List<CellStat<CellIdentityStat, CellSignalStat>>? = null
    private val locationFilter: Filter<LocationCellStat> by lazy {
        object : Filter<LocationCellStat> {

            /**
             * A record passes only if all four checks pass; each of the three activity-held
             * filters passes by default while it is unset.
             */
            override fun isValid(locationCellFilter: LocationCellStat): Boolean {
                val locationValid = locationFilterView.isValid(locationCellFilter)
                val towerFilterValid = filterTowerCellIdNonEncripted?.let {
                    locationCellFilter.cellDataStat?.identity?.nonEncriptedCellId == it
                } ?: true

                // Read once, because the getter builds a new interval on every access.
                val dataIntervalToFilter = intervalToFilter
                val dateFilterValid = if (dataIntervalToFilter != null) {
                    val millis = locationCellFilter.date.millis
                    // Both the start and the end are inclusive.
                    millis >= dataIntervalToFilter.startMillis && millis <= dataIntervalToFilter.endMillis
                } else {
                    true
                }

                val eventIdValid = eventIdToFilter?.let {
                    locationCellFilter.eventId == it
                } ?: true

                return locationValid &&
                        towerFilterValid &&
                        dateFilterValid &&
                        eventIdValid
            }

            /**
             * Only the menu view notifies listeners; the other toggles refresh by calling
             * refreshData themselves.
             */
            override fun addFilterChangeListener(listener: Filter.FilterChangeListener) {
                locationFilterView.addFilterChangeListener(listener)
            }

            override fun removeFilterChangeListener(listener: Filter.FilterChangeListener) {
                locationFilterView.removeFilterChangeListener(listener)
            }
        }
    }

    override fun getFilter(): Filter<LocationCellStat> {
        return locationFilter
    }

    /**
     * Gives the hour that contains dateToFilter; a date at 14:37 gives 14:00:00.000 to
     * 14:59:59.999, since the end is the start plus one hour minus one millisecond.
     */
    private val intervalToFilter: WeplanInterval?
        get() = dateToFilter?.run {
            val firstHourOfDay = this.toLocalDate()
                .withTimeAtStartOfHour()

            WeplanInterval(
                firstHourOfDay.millis,
                firstHourOfDay.plusHours(1).minusMillis(1).millis
            )
        }

    override fun createDailySummaryView(): BackdropDailySummaryView<LocationCellStat, SectionItem<WeplanDate, LocationCellStat>, LocationCellStatAdapter> {
        return LocationCellDailyView(this, { date ->
            if (dateToFilter == null) {
                dateToFilter = date
            } else {
                dateToFilter = null
            }

            Logger.info("Date Filter Click: ${dateToFilter?.run { "Filtering date ${WeplanDateUtils.formatDateTime(date)}" } ?: "Deselect date ${WeplanDateUtils.formatDateTime(date)}"}")

            refreshData()
        }, { stat ->
            stat.eventId?.also { eventId ->
                if (eventIdToFilter == null) {
                    eventIdToFilter = eventId
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                stat.locationStat.latitude,
                                stat.locationStat.longitude
                            ), 17f
                        )
                    )
                } else {
                    eventIdToFilter = null
                }

                Logger.info("Event Filter Click ${stat.simConnectionStat.simOperatorName} at ${WeplanDateUtils.formatDateTime(stat.date)}")

                refreshData()
            }
        })
    }

    override fun getTitleResource(): Int {
        return R.string.stat_location_cell
    }

    override fun onCurrentPageDataLoaded(dataList: List<SectionItem<WeplanDate, LocationCellStat>>) {
        // Removes the previous circles and markers, including towers from an earlier page.
        map.clear()

        // Sorted by accuracy descending, so the largest circles are added first.
        dataList.unwind<LocationCellStat, SectionItem<WeplanDate, LocationCellStat>>().sortedByDescending {
            it.locationStat.accuracy
        }.map {
            it.toMapCircleOptions(this)
        }.forEach {
            map.addCircle(it)
        }

        // Log Cells
        dataList.unwind<LocationCellStat, SectionItem<WeplanDate, LocationCellStat>>().map {
            // Records without a cell id are logged as an empty string, and distinct logs each id
            // once.
            it.cellDataStat?.identity?.nonEncriptedCellId ?: ""
        }.distinct().forEach {
            Logger.info("Cell: $it")
        }

        dataList.unwind<LocationCellStat, SectionItem<WeplanDate, LocationCellStat>>().filter {
            it.cellDataStat != null
        }.map {
            it.cellDataStat!!
        }.also {
            // Stored before addTowers starts, so its callback can tell whether it is still the
            // latest request.
            currentTowers = it
            addTowers(it)
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        Logger.info("Marker Click")
        // The tag is the cell id set in addTowers; tapping the same marker again clears the tower
        // filter.
        marker.tag?.toString()?.also {
            filterTowerCellIdNonEncripted = if (it != filterTowerCellIdNonEncripted) {
                it
            } else {
                null
            }

            Logger.info("Marker Click: $filterTowerCellIdNonEncripted")

            refreshData()
        }
        // Returning true consumes the click, so the map's default marker behaviour does not run.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so menu changes refresh data only while the activity
        // is in the foreground.
        locationFilterView.addFilterChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        locationFilterView.removeFilterChangeListener(this)
    }

    /**
     * Queries the carrier repository off the UI thread, then adds the markers on the UI thread.
     */
    private fun addTowers(towers: List<CellStat<CellIdentityStat, CellSignalStat>>) = doAsync {
        Logger.info("Requesting Cells from Carrier")
        val carrierCells = carrierRepository.getCarrierCellInfoList(towers)
        Logger.info("Requested Cells from Carrier. Total = ${carrierCells.size}")

        uiThread {
            // A newer page replaces currentTowers, so a slower, older result is discarded instead
            // of drawing markers over the new map.
            if (towers !== currentTowers) return@uiThread
            Logger.info("Printings Cells from Carrier. Total = ${carrierCells.size}")
            carrierCells.forEach { cellInfo ->
                map.addMarker(
                    MarkerOptions()
                        .position(LatLng(cellInfo.latitude, cellInfo.longitude))
                        .title("${cellInfo.cellType.readableName} (${cellInfo.cellIdNonEncripted})")
                        .flat(true)
                        .icon(BitmapDescriptorFactory.defaultMarker(cellInfo.cellIdNonEncripted.getHue()))
                )?.apply {
                    // Rotates the flat marker to the cell's azimuth; the tag is read back in
                    // onMarkerClick.
                    setRotation(cellInfo.azimuth)
                    setTag(cellInfo.cellIdNonEncripted)
                }
            }
            Logger.info("Printed Cells from Carrier. Total = ${carrierCells.size}")
        }
    }

    // Flattens the section items of every section into a single list
    fun <T, L : SectionItem<out WeplanDate, T>> List<L>.unwind(): List<T> {
        // Keeps section order; an empty list gives an empty result.
        return mutableListOf<T>().also { list ->
            forEach { sectionItem ->
                list.addAll(sectionItem.sectionItems)
            }
        }
    }
}
