/*
 * Shows per-SIM-slot cell status in a ViewPager, fed by the stored SIM cell data detector while
 * the activity is in the foreground. On resume it loads the detector's current data, moves to the
 * data subscription's slot, attaches the event listener and starts a one-second refresh. On pause
 * it detaches and stops. The refresh runs on a background scheduler but posts each adapter refresh
 * to the UI thread.
 */
package com.zalrobex.sdk.core.view.dashboard.cell

import android.os.Bundle
import android.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.zalrobex.sdk.core.R
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SimSlotPagerAdapter
import com.zalrobex.weplansdk.getStorage
import com.zalrobex.weplansdk.currentData
import com.zalrobex.weplansdk.events
import com.zalrobex.weplansdk.getSimCellDataDetector

import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class CellStatusActivity : AppCompatActivity() {

    private var scheduler: ScheduledExecutorService? = null
    private val refreshTask = SignalStrengthRefreshTask()

    private val toolbar: Toolbar by lazy { findViewById(R.id.cellStatusToolbar) }
    private val viewPager: ViewPager by lazy { findViewById(R.id.cellStatusSlotViewPager) }
    private val eventListener: CellEventListener by lazy { CellEventListener(this) }
    /**
     * Creating the adapter also installs it on the ViewPager, so the pager gets its adapter on
     * first access, from onResume or an incoming event.
     */
    internal val adapter by lazy { SimSlotPagerAdapter(this).also { viewPager.adapter = it } }
    private val activeData by lazy { getStorage().getSimCellDataDetector() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cell_status_activity)
    }

    override fun onPause() {
        super.onPause()
        activeData.removeListener(eventListener)
        stopRefresh()
    }

    override fun onResume() {
        super.onResume()
        // With no current data the pager is left as is, but the listener is still attached and
        // refreshing still starts.
        activeData.currentData?.also {
            adapter.updateEvents(it) {
                // Picks the first event whose snapshot is the data subscription and jumps to its
                // slot index without animation; with no match the page does not move.
                it.events.firstOrNull { evt -> evt.snapshot.isDataSubscription() }?.snapshot?.let { snapshot ->
                    val dataSlotIndex = snapshot.slotIndex
                    Logger.Log.info("Slot: $dataSlotIndex")
                    viewPager.setCurrentItem(dataSlotIndex, false)
                }
            }
        }
        activeData.attachListener(eventListener)
        startRefresh()
    }

    private fun refreshAdapter() {
        adapter.refreshItems()
    }

    private fun startRefresh() {
        // The null check keeps repeated onResume calls from starting a second scheduler.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor().also {
                // Runs at once, then every second.
                it?.scheduleAtFixedRate(refreshTask, 0, 1L, TimeUnit.SECONDS)
            }

        }
    }

    private fun stopRefresh() {
        // Shutdown stops further periodic runs, and clearing the field lets the next resume create
        // a fresh executor.
        scheduler?.shutdown()
        scheduler = null
    }

    /**
     * Runs on the scheduler thread, so the adapter refresh is posted to the UI thread.
     */
    inner class SignalStrengthRefreshTask: TimerTask() {
        override fun run() {
            Logger.Log.info("Refreshing SignalStrength !!")
            runOnUiThread { refreshAdapter() }
        }
    }

}
