/*
 * Feeds a ViewPager with one CellStatusView page per SIM subscription, ordered by slot index.
 * Subscription events arrive through updateEvents, which posts the work to the main thread. There
 * a signature built from slot, subscription id and SIM state decides between rebuilding every page
 * and notifying the pager, or updating only the view for the latest event. slots and
 * viewsByPosition must stay in step, because instantiateItem looks up each page's view by the
 * subscription at that position.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.zalrobex.utils.logger.Logger

class SimSlotPagerAdapter(private val context: Context) : PagerAdapter() {

    private fun createSimView() = CellStatusView(context)

    private var slots = mutableListOf<SimSubscription2>()
    /**
     * Keyed by subscription snapshot, not by position, and filled only in applyEvents.
     */
    private val viewsByPosition: MutableMap<SimSubscription2, CellStatusView> = hashMapOf()

    private val simRepository by lazy { context.getSimProvider() }
    /**
     * Starts empty, so the first batch that contains any subscription always triggers a rebuild.
     */
    private var lastSignature: String = ""

    companion object {

        private fun refreshViews(adapter: SimSlotPagerAdapter) {
            adapter.viewsByPosition.forEach {
                it.value.loadNeighbouringCells()
            }
        }

        private fun applyEvents(multiSimEvent: SubscriptionEventSource, adapter: SimSlotPagerAdapter, callback: () -> Unit) {
            val events = multiSimEvent.getEvents()
            Logger.info("Update events: ${events.count()} -> ${adapter.count}")

            val signature = adapter.buildSignature(multiSimEvent)

            if (signature != adapter.lastSignature) {
                // Rebuilding the ordered slots and a fresh view for each subscription before
                // notifyDataSetChanged keeps every position backed by a view.
                adapter.slots = events.map { it.snapshot }.sortedBy { it.slotIndex }.toMutableList()
                adapter.viewsByPosition.clear()
                events.forEach { snapshot ->
                    val sub = snapshot.snapshot
                    val simView = adapter.createSimView()
                    simView.updateSimSnapshot(snapshot as ConnectionDelegates)
                    adapter.viewsByPosition[sub] = simView
                }

                adapter.lastSignature = signature
                adapter.notifyDataSetChanged() // The pager adapter will only be called if anything has changed
            } else {
                // When the slots and states are unchanged, only the view for the latest event is
                // refreshed, and nothing happens if no view exists for its snapshot.
                val latestEvent = multiSimEvent.getLatestEvent()
                latestEvent?.let { adapter.viewsByPosition[it.snapshot]?.updateSimSnapshot(it as ConnectionDelegates) }
            }

            // The callback runs after either branch, on the main thread.
            callback()
        }
    }

    private fun buildSignature(multiSimEvent: SubscriptionEventSource): String {
        val builder = StringBuilder()
        // Sorting first makes the signature independent of event order; the entries are appended
        // back to back with no separator.
        multiSimEvent.getEvents()
                .sortedBy { it.snapshot.slotIndex }
                .map { it.snapshot }
                .forEach { snapshot ->
                    builder.append("${snapshot.slotIndex}-${snapshot.subscriptionId}-${snapshot.simState}")
                }

        return builder.toString()
    }

    fun refreshItems() {
        Handler(Looper.getMainLooper()).post { refreshViews(this) }
    }

    fun updateEvents(multiSimEvent: SubscriptionEventSource, callback: () -> Unit = {}) {
        Handler(Looper.getMainLooper()).post { applyEvents(multiSimEvent, this, callback) }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): CellStatusView {
        val view = viewsByPosition[slots[position]]!!
        viewsByPosition[slots[position]] = view
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount() = slots.size

    // POSITION_NONE: pages are always recreated on data change
    override fun getItemPosition(`object`: Any) = -2

    override fun getPageTitle(position: Int): CharSequence {
        val simSubscription = slots[position]
        // Prefers the repository's current info for the subscription id and falls back to the
        // slot's own snapshot; slot index 0 is shown as Slot 1.
        val sim = simRepository.getSubscriptionRepository().getSimInfo(simSubscription.subscriptionId) ?: simSubscription

        val title = "Slot ${simSubscription.slotIndex + 1} (" + sim.carrierName + ")"
        Logger.info("Update title to: $title in position $position")
        return title
    }
}
