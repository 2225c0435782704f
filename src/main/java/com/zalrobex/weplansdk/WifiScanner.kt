/*
 * Listens for Android Wi-Fi scan-result broadcasts and turns each one into a ScanResultSnapshot
 * that is dispatched to EventSource2 listeners. refresh asks WifiManager for a new scan when
 * CHANGE_WIFI_STATE is granted and stores whether the request was accepted in scanning. The
 * receiver builds the snapshot in the background and dispatches it on the UI thread only when a
 * scan was accepted or a result is under 10000 ms old. ScanResultData wraps each platform
 * ScanResult, blanking the SSID and masking the BSSID's last character unless detailed collection
 * is on.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.SystemClock
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.sdk.core.permissions.PermissionRepository
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger
import kotlin.math.max

internal class WifiScanner(private val context: Context)
    : EventSource2<WifiScanSource>() {

    /**
     * Lazy, so the provider is resolved on first use rather than at construction.
     */
    private val settingsRepository by lazy { InfoProviderHolder.getProvider(context).getWifiScanRepository() }

    private val wifiManager: WifiManager by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    override fun getStatusHistory() = DataEventType.ScanWifi

    /**
     * refresh stores startScan's result here, and every received broadcast sets it back to true.
     */
    private var scanning: Boolean = true

    private fun hasRecentScan(source: WifiScanSource): Boolean {
        return source.scanWifiList.firstOrNull {
            // elapsedTimeInMillis is -1 before JellyBeanMR1, and -1 < 10000, so every result
            // counts as recent on those devices.
            it.elapsedTimeInMillis < 10000
        } != null
    }

    private val permissionRepository: PermissionRepository by lazy { InfoProviderHolder.getProvider(context).getPermissions() }


    private fun isScanAvailable(source: WifiScanSource): Boolean = scanning || hasRecentScan(source)

    private val scanReceiver by lazy {
        ScanBroadcastReceiver(
                this
        )
    }

    override fun startMonitoring() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        context.registerSafeReceiver(scanReceiver, filter)
    }

    private fun hasWifiPermission(): Boolean {
        return permissionRepository.isGranted("android.permission.CHANGE_WIFI_STATE")
    }

    override fun stopMonitoring() {
        // Pair this with startMonitoring, because Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(scanReceiver)
    }

    override fun refresh() {
        try {
            if (hasWifiPermission()) {
                // If startScan throws, the error is logged and scanning keeps its previous value.
                scanning = wifiManager.startScan()
            }
        } catch (e: Exception) {
            Logger.error(e, "Can not start wifi scan")
        }
    }

    internal fun toScanWifiList(detailed: Boolean): List<ScanWifiData> {
        // A null result list from WifiManager becomes an empty list.
        return wifiManager.scanResults?.map {
            ScanResultData(
                    it,
                    detailed
            )
        } ?: emptyList()
    }

    class ScanResultData(private val scanResult: ScanResult, private val detailed: Boolean) : ScanWifiData {

        private fun String.maskLastChar(): String {
            if (this.isEmpty()) {
                return ""
            }
            // Replaces the final character with x: "AB:CD" becomes "AB:Cx", and a one-character
            // "a" becomes "x".
            return "${this.substring(0, max(0, this.length - 1))}x"
        }

        private fun String.maskIfHidden(): String {
            return if (detailed) this else this.maskLastChar()
        }

        private fun String.ssidIfDetailed(): String {
            return if (detailed) this else ""
        }

        /**
         * When not detailed, the SSID is always empty, and a null SSID is also empty.
         */
        private val ssid = scanResult.SSID?.ssidIfDetailed() ?: ""

        override val bssid = scanResult.BSSID?.maskIfHidden() ?: ""

        override val SSID: String get() = ssid

        override val frequency: Int
            get() = scanResult.frequency

        override val rssi: Int
            get() = scanResult.level

        override val band: ChannelWidth
            get() = if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                ChannelWidth.fromCode(scanResult.channelWidth)
            } else {
                ChannelWidth.ChannelWidthUnknown
            }

        override val channelWidth: Int?
            get() {
                if (!OSVersionUtils.isGreaterOrEqualThanMarshmallow()) return null
                // Gives the center frequency for bands of 40 MHz and wider, and the primary
                // frequency for 20 MHz or unknown bands.
                return when (band) {
                    ChannelWidth.ChannelWidth160Mhz,
                    ChannelWidth.ChannelWidth80PlusMhz,
                    ChannelWidth.ChannelWidth80Mhz,
                    ChannelWidth.ChannelWidth40Mhz -> scanResult.centerFreq0
                    ChannelWidth.ChannelWidth20Mhz,
                    ChannelWidth.ChannelWidthUnknown -> frequency
                }
            }

        override val elapsedTimeInMillis: Long
            get() = if (OSVersionUtils.isGreaterOrEqualThanJellyBeanMR1()) {
                // ScanResult.timestamp is in microseconds since boot, so dividing by 1000 gives
                // milliseconds. For example, a timestamp of 5000000 at an elapsedRealtime of 8000
                // gives an age of 3000 ms.
                SystemClock.elapsedRealtime() - (scanResult.timestamp / 1000)
            } else {
                -1
            }

        override val security: String
            get() = scanResult.capabilities

        override fun toString(): String {
            return "$ssid [${wifiBand()}, ${getChannel()}]: rssi: $rssi, elapsedTime: $elapsedTimeInMillis"
        }
    }


    class ScanBroadcastReceiver(private val wifiScanner: WifiScanner) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // The snapshot, which reads WifiManager results, is built off the main thread, and
                // the availability check and dispatch then run on the UI thread.
                doAsync {
                    val settings = wifiScanner.settingsRepository.settings
                    val snapshot = ScanResultSnapshot(
                            wifiScanner,
                            settings
                    )
                    uiThread {
                        if (wifiScanner.isScanAvailable(snapshot)) {
                            wifiScanner.dispatchEvent(snapshot)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error(e, "Error receiving ScanWifi data")
            }
            wifiScanner.scanning = true
        }
    }
}
