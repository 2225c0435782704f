/*
 * Shows a live device status screen with CPU, memory, storage and battery readings. While the
 * activity is resumed, a single-thread scheduler calls refresh on the device status event source
 * once per second, and a DeviceStatusListener attached to that source passes each NetworkInfo4
 * event to updateDeviceInfo. That method computes percentages and formatted sizes on a background
 * thread, then writes the views on the UI thread. onResume attaches the listener and starts the
 * scheduler, and onPause undoes both, so no refreshes run and no updates arrive while the screen
 * is paused.
 */
package com.zalrobex.sdk.core.view.dashboard.device

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.sdk.core.R
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.CpuCoreAdapter
import com.zalrobex.weplansdk.NetworkInfo4
import com.zalrobex.weplansdk.SpacingItemDecoration
import com.zalrobex.weplansdk.getStorage

import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class DeviceStatusActivity: AppCompatActivity() {

    /**
     * Non-null only between startRefresh and stopRefresh, so it doubles as the flag that keeps
     * startRefresh from creating a second scheduler.
     */
    private var executor: ScheduledExecutorService? = null

    private val overallCpuInfo by lazy { findViewById<TextView>(R.id.deviceOverallCpu) }
    private val overallCpuProgress by lazy { findViewById<ProgressBar>(R.id.deviceOverallCpuProgress) }
    private val overalCpuTemp by lazy { findViewById<TextView>(R.id.deviceCpuTemp) }
    private val cpuAdapter by lazy { CpuCoreAdapter() }
    /**
     * The view is looked up and given the core adapter and a spacing decoration only on first
     * access, which onCreate forces after setContentView.
     */
    private val coreInfoRecyclerView by lazy {
        (findViewById<RecyclerView>(R.id.coreInfoListRecyclerView)).apply {
            adapter = cpuAdapter
            addItemDecoration(SpacingItemDecoration(2, 24))
        }
    }

    private val memoryUsed by lazy { findViewById<TextView>(R.id.deviceMemoryUsed) }
    private val memoryTotal by lazy { findViewById<TextView>(R.id.deviceMemoryTotal) }
    private val memoryUsage by lazy { findViewById<TextView>(R.id.deviceMemoryUsage) }
    private val memoryUsedProgress by lazy { findViewById<ProgressBar>(R.id.deviceMemoryUsedProgress) }

    private val storageUsed by lazy { findViewById<TextView>(R.id.deviceStorageUsed) }
    private val storageTotal by lazy { findViewById<TextView>(R.id.deviceStorageTotal) }
    private val storageUsage by lazy { findViewById<TextView>(R.id.deviceStorageUsage) }
    private val storageUsedProgress by lazy { findViewById<ProgressBar>(R.id.deviceStorageUsedProgress) }

    private val deviceBatteryPercentage by lazy { findViewById<TextView>(R.id.deviceBatteryPercentage) }
    private val deviceBatteryTemp by lazy { findViewById<TextView>(R.id.deviceBatteryTemp) }
    private val deviceBatteryPlugged by lazy { findViewById<TextView>(R.id.deviceBatteryPlugged) }
    private val deviceBatteryStatus by lazy { findViewById<TextView>(R.id.deviceBatteryStatus) }
    private val deviceBatteryHealth by lazy { findViewById<TextView>(R.id.deviceBatteryHealth) }

    /**
     * One task instance is scheduled on every new executor, which runs it as a plain Runnable
     * rather than through a Timer.
     */
    private val refreshTask = RefreshTask()

    private val eventSource by lazy { getStorage().getDeviceStatusEventSource() }
    /**
     * A single listener instance is kept so the object removed in onPause is the same one attached
     * in onResume.
     */
    private val statusListener by lazy { DeviceStatusListener(this) }


    inner class RefreshTask: TimerTask() {
        /**
         * Runs on the scheduler's thread, not the UI thread, once per second while the activity is
         * resumed.
         */
        override fun run() {
            Logger.Log.info("Refreshing DeviceInfo")
            eventSource.refresh()
        }
    }


    /**
     * Called by DeviceStatusListener for each event; the arithmetic and string formatting run
     * inside doAsync, and all view writes happen inside uiThread.
     */
    internal fun updateDeviceInfo(networkInfo: NetworkInfo4) {
        doAsync {
            val cpuPercentage = networkInfo.connectionType.getAverage().toInt()
            val memUsage = networkInfo.telephonyState.total - networkInfo.telephonyState.available
            // The division is done as a Double and then truncated, e.g. total 4096 and available
            // 1024 give usage 3072 and 75.
            val memPercentage = ((memUsage.toDouble() / networkInfo.telephonyState.total) * 100).toInt()

            val uiMemUsage = formatMb(memUsage)
            val uiMemTotal = formatMb(networkInfo.telephonyState.total)

            val storageUsage = networkInfo.identity.total - networkInfo.identity.available
            val storagePercentage = ((storageUsage.toDouble() / networkInfo.identity.total) * 100).toInt()

            val uiStorageUsage = formatGb(storageUsage)
            val uiStorageTotal = formatGb(networkInfo.identity.total)


            uiThread {
                overallCpuInfo.text = "$cpuPercentage%"
                overallCpuProgress.setProgress(cpuPercentage)
                // A null temperature leaves the label unchanged; a positive one is divided by 1000
                // and shown to one decimal, e.g. 45300 becomes "45.3º"; zero or negative hides the
                // label but keeps its space.
                networkInfo.getCpuInfo().getTemperature()?.let { temp ->
                    if (temp.toDouble() > 0.0) {
                        overalCpuTemp.text = "${formatOneDecimal(temp.toDouble() / 1000)}\u00BA"
                        overalCpuTemp.visibility = View.VISIBLE
                    } else {
                        overalCpuTemp.visibility = View.INVISIBLE
                    }
                }
                cpuAdapter.submitCores(networkInfo.connectionType.getCells())

                memoryUsed.text = uiMemUsage
                memoryTotal.text = uiMemTotal
                memoryUsage.text = "$memPercentage%"
                memoryUsedProgress.setProgress(memPercentage)

                storageUsed.text = uiStorageUsage
                storageTotal.text = uiStorageTotal
                // The qualifier is needed because the local storageUsage Long shadows the TextView
                // property of the same name.
                this@DeviceStatusActivity.storageUsage.text = "$storagePercentage%"
                storageUsedProgress.setProgress(storagePercentage)

                deviceBatteryPercentage.text =
                    "${networkInfo.batteryInfo.level * 100}%"
                deviceBatteryTemp.text =
                    "${networkInfo.batteryInfo.getTemperatureCelsius()}\u00BA"
                // Each battery line fills the formatted_default string resource with a caption and
                // a value, then parses the result as HTML so markup in the resource is rendered.
                deviceBatteryPlugged.text =
                    parseHtml(
                        resources.getString(
                            R.string.formatted_default,
                            "Plugged",
                            networkInfo.batteryInfo.plugType.label
                        )
                    )
                deviceBatteryStatus.text =
                    parseHtml(
                        resources.getString(
                            R.string.formatted_default,
                            "Status",
                            networkInfo.batteryInfo.status.label
                        )
                    )
                deviceBatteryHealth.text =
                    parseHtml(
                        resources.getString(
                            R.string.formatted_default,
                            "Health",
                            networkInfo.batteryInfo.health.description
                        )
                    )
            }
        }

    }

    private fun formatOneDecimal(value: Double): String {
        return "%.1f".format(value)
    }

    /**
     * Treats the value as bytes and truncates by integer division, e.g. 3221225472 becomes
     * "3072Mb".
     */
    private fun formatMb(memUsage: Long): String {
        return "${memUsage / 1024 / 1024}Mb"
    }

    /**
     * Same truncation at gigabyte scale, e.g. 3221225472 becomes "3Gb" and anything under
     * 1073741824 becomes "0Gb".
     */
    private fun formatGb(storageUsage: Long): String {
        return "${storageUsage / 1024 / 1024 / 1024}Gb"
    }

    private fun parseHtml(string: String): Spanned {
        return Html.fromHtml(string,  Html.FROM_HTML_MODE_COMPACT)
    }

    /**
     * The first refresh runs immediately with delay 0, then every second at a fixed rate; the null
     * check makes repeated calls do nothing.
     */
    private fun startRefresh() {
        if(executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor().also {
                it?.scheduleAtFixedRate(refreshTask, 0, 1, TimeUnit.SECONDS)
            }
        }
    }

    private fun stopRefresh() {
        // shutdown stops further periodic runs, and clearing the field lets the next startRefresh
        // build a new executor, since a shut-down one cannot be reused.
        executor?.shutdown()
        executor = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_status_activity)
        // Touch the lazy property so the core list gets its adapter and decoration
        coreInfoRecyclerView

    }

    override fun onPause() {
        super.onPause()
        // Detaching the listener stops updates from reaching this activity while it is paused.
        eventSource.removeListener(statusListener)
        stopRefresh()
    }

    override fun onResume() {
        super.onResume()
        // The listener is attached before the scheduler starts, so events from the immediate first
        // refresh already have a receiver.
        eventSource.attachListener(statusListener)
        startRefresh()
    }
}
