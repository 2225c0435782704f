/*
 * Follows tethering state from the TETHER_STATE_CHANGED broadcast and adds device-wide
 * TrafficStats byte totals to the tethering kind that was active between broadcasts. The receiver
 * is registered when the first listener is added and unregistered when the last is removed. Each
 * broadcast first charges the traffic since the last one to the old type. It then works out the
 * new type from the first interface name and notifies listeners only when the type changed.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.TrafficStats
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.utils.logger.Logger

class TetheringDataGenerator(
    private val context: Context
) : Listenable {

    /**
     * Totals for each kind grow by the device-wide delta since the previous broadcast, so they
     * also include non-tethered traffic.
     */
    private var wifiTxBytes: Long = 0
    private var wifiRxBytes: Long = 0
    private var usbTxBytes: Long = 0
    private var usbRxBytes: Long = 0
    private var bluetoothTxBytes: Long = 0
    private var bluetoothRxBytes: Long = 0


    private var isRegistered = false

    private val callbacks = mutableListOf<() -> Unit>()
    override fun addListener(callback: () -> Unit) {
        callbacks.add(callback)

        // Registration happens only on the step from zero to one listener; the same callback added
        // twice is stored twice.
        if (callbacks.size == 1) {
            registerReceiver()
        }
    }

    override fun removeListener(callback: () -> Unit) {
        // An unknown callback is ignored, and the receiver is released only when the list becomes
        // empty.
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)

            if (callbacks.size == 0) {
                unregisterReceiver()
            }
        }
    }

    private var currentType: SimType = SimType.UNKNOWN
    override fun getSimType(): SimType = currentType

    private var previousType: SimType = SimType.UNKNOWN

    private val tetheringReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val last = currentType
            // Counters are updated before currentType changes, so the elapsed traffic goes to the
            // type that was active during it.
            updateCounters()


            val tetheringArray = parseInterfaces(intent)
            // With neither array extra present the type stays as it was; an empty array means
            // tethering is off.
            if (tetheringArray != null) {
                currentType = if (tetheringArray.isNotEmpty()) {
                    // Only the first interface decides the type.
                    val aInterface = tetheringArray[0]
                    resolveType(aInterface)
                } else {
                    SimType.DISABLED
                }
            }

            if (currentType != last) {
                notifyCallbacks()
            }
            // Remember the last valid tethering type
            if (currentType.isValid()) {
                previousType = currentType
            }
        }
    }


    /**
     * Baselines are taken at construction; the first delta runs from then, but the UNKNOWN start
     * type charges it to no kind.
     */
    private var totalTxBytes: Long = TrafficStats.getTotalTxBytes()
    private var totalRxBytes: Long = TrafficStats.getTotalRxBytes()

    private var lastTxBytes: Long = totalTxBytes
    private var lastRxBytes: Long = totalRxBytes

    /**
     * For example, a total of 5000 with a last value of 3000 gives 2000.
     */
    private fun getRxDelta(): Long {
        return (totalRxBytes - lastRxBytes)
    }

    private fun getTxDelta(): Long {
        return (totalTxBytes - lastTxBytes)
    }

    private fun parseInterfaces(intent: Intent): ArrayList<String>? {
        val extras = intent.extras ?: return null
        // activeArray wins over tetherArray when both are present.
        return extras.getStringArrayList("activeArray")
            ?: extras.getStringArrayList("tetherArray")
    }

    private fun resolveType(ifc: String): SimType {
        return when {
            // Substring tests run in order, for example "wlan0" gives WIFI, "rndis0" gives USB and
            // "bt-pan" gives BLUETOOTH.
            ifc.contains("wlan") -> {
                SimType.WIFI
            }
            ifc.contains("rndis") -> {
                SimType.USB
            }
            ifc.contains("bt") -> {
                SimType.BLUETOOTH
            }
            else -> SimType.UNKNOWN
        }
    }

    private fun notifyCallbacks() {
        Logger.Log.info("Tethering DataGenerator Notify New Data!!!!! -> $currentType")
        callbacks.forEach { it.invoke() }
    }

    private fun registerReceiver() {
        val filter = IntentFilter()

        filter.addAction("android.net.conn.TETHER_STATE_CHANGED")

        context.registerSafeReceiver(tetheringReceiver, filter)

        isRegistered = true
    }

    private fun unregisterReceiver() {
        try {
            if (isRegistered) {
                context.unregisterReceiver(tetheringReceiver)
            }
            // If unregistering throws, this line is skipped, so the flag stays true and the error
            // is logged.
            isRegistered = false
        } catch (e: Exception) {
            Logger.Log.error(e, "Error unregistering tethering receiver")
        }
    }

    private fun accumulateBluetooth() {
        bluetoothRxBytes += getRxDelta()
        bluetoothTxBytes += getTxDelta()
    }

    private fun accumulateWifi() {
        wifiRxBytes += getRxDelta()
        wifiTxBytes += getTxDelta()
    }

    private fun accumulateUsb() {
        usbRxBytes += getRxDelta()
        usbTxBytes += getTxDelta()
    }

    private fun updateCounters() {
        totalRxBytes = TrafficStats.getTotalRxBytes()
        totalTxBytes = TrafficStats.getTotalTxBytes()

        when (currentType) {
            SimType.WIFI -> {
                accumulateWifi()
            }
            SimType.BLUETOOTH -> {
                accumulateBluetooth()
            }
            SimType.USB -> {
                accumulateUsb()
            }
            else -> {
            }
        }

        // Baselines advance after every broadcast, so traffic during UNKNOWN or DISABLED periods
        // is dropped rather than carried over.
        lastRxBytes = totalRxBytes
        lastTxBytes = totalTxBytes
    }


}
