/*
 * Tracks screen orientation from the default display's size. Configuration-change broadcasts
 * re-read width and height, and a new orientation is dispatched only when it differs from the last
 * dispatched one. startMonitoring dispatches nothing initially, so callers needing a value before
 * the first change must use getCurrentData.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.view.WindowManager
import com.zalrobex.sdk.core.extension.registerSafeReceiver

internal class ScreenOrientationSensor(private val context: Context) : EventSource2<ScreenOrientation>() {

    private val windowManager by lazy { context.getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            val orientation = readScreenSize(windowManager).getOrientation()
            // When nothing has been dispatched yet, latestStatus is null and the comparison treats
            // any orientation as changed.
            if ((latestStatus?.status as ScreenOrientation?) != orientation) {
                dispatchEvent(orientation)
            }
        }
    }

    override fun getStatusHistory() = DataEventType.DeviceOrientation

    override fun startMonitoring() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        context.registerSafeReceiver(receiver, filter)
    }

    override fun stopMonitoring() {
        // Android throws IllegalArgumentException if the receiver is not registered, so this must
        // follow startMonitoring.
        context.unregisterReceiver(receiver)
    }

    override fun getCurrentData(): ScreenOrientation {
        return readScreenSize(windowManager).getOrientation()
    }

    private fun readScreenSize(windowManager: WindowManager): ScreenSize {
        // getSize fills the Point in place.
        val point = Point().apply { windowManager.defaultDisplay.getSize(this) }
        return ScreenSize(point.x, point.y)
    }

    data class ScreenSize(
        val width: Int,
        val height: Int
    ) {
        fun getOrientation(): ScreenOrientation {
            // A 1080 by 2340 size gives Portrait. Equal width and height fall to Landscape.
            return if (height > width) ScreenOrientation.Portrait else ScreenOrientation.Landscape
        }
    }
}
