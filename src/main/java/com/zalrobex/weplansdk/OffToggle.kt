package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.logger.Logger

/**
 * The scan-wifi trigger: while enabled it keeps a listener on the wifi scan detector, so scans are
 * taken; disabling removes it again.
 */
class OffToggle(private val context: Context): Toggleable {

    private val scanWifiDetector: EventSource<WifiScanSource> by lazy { context.getStorage().getScanWifiEventDetector() }

    private val listener: NamedEventListener<WifiScanSource> = object: NamedEventListener<WifiScanSource> {
        override fun onNewEvent(event: WifiScanSource) {}
    }

    override fun disable() {
        try {
            Logger.info("Disabling ScanWifi Trigger")
            scanWifiDetector.removeListener(listener)
        } catch (e: Exception) {
            StatsController.notifyHostApp("Error disabling ScanWifi trigger", e)
        }
    }

    override fun enable() {
        try {
            Logger.info("Enabling ScanWifi Trigger")
            scanWifiDetector.attachListener(listener)
        } catch (e: Exception) {
            StatsController.notifyHostApp("Error enabling ScanWifi trigger", e)
        }
    }
}
