/*
 * Turns Android battery broadcasts into BatteryInfo events: the receiver stores the values from
 * each battery-changed intent in the fields, works out a charge rate, then dispatches a snapshot
 * built by getCurrentData. Power connect and disconnect intents only re-send the stored snapshot.
 * startMonitoring resets every field to its unknown value before it registers the lazily created
 * receiver, and stopMonitoring unregisters that same instance. The charge rate is tracked across
 * intents through levelRatio and lastChargeDate.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.util.Locale

internal class BatterySensor(private val context: Context) : EventSource2<BatteryInfo>() {

    /**
     * Time of the last change in level ratio, not of the last intent. It is null until the first
     * battery-changed intent after startMonitoring and marks the start of the next rate interval.
     */
    private var lastChargeDate: WeplanDate? = null
    /**
     * Percent per hour, rounded to two decimals: positive while charging, negative while draining.
     * It stays null until two different ratios have been seen.
     */
    private var chargeRate: Double? = null
    private var level: Int = -1
    /**
     * Level over scale, so 0..1 for valid extras; -1 means not yet read.
     */
    private var levelRatio: Float = -1f
    private var batteryStatus: Int = BatteryStatus.UNKNOWN.code
    private var temperature: Int = -1
    private var health: Int = BatteryHealth.BATTERY_HEALTH_UNKNOWN.code
    private var plugged: Int = PlugType.UNKNOWN.code

    override fun getStatusHistory(): DataEventType =
        DataEventType.Battery

    /**
     * Lazy so that registration and unregistration use one receiver object, which
     * unregisterReceiver needs.
     */
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                when (intent.action) {
                    Intent.ACTION_BATTERY_CHANGED -> updateFromIntent(intent)
                    Intent.ACTION_POWER_CONNECTED,
                    Intent.ACTION_POWER_DISCONNECTED -> refresh2()
                }
            }
        }
    }

    /**
     * The reset clears lastChargeDate so a rate is never computed across a stopped period, and it
     * keeps values from an earlier session out of the first snapshot.
     */
    override fun startMonitoring() {
        level = -1
        levelRatio = -1f
        lastChargeDate = null
        chargeRate = null
        batteryStatus = BatteryStatus.UNKNOWN.code
        temperature = -1
        health = BatteryHealth.BATTERY_HEALTH_UNKNOWN.code
        plugged = PlugType.UNKNOWN.code

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }

        context.registerSafeReceiver(receiver, filter)
    }

    override fun stopMonitoring() {
        // Expects startMonitoring to have registered the receiver; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(receiver)
    }

    override fun getCurrentData(): BatteryInfo {
        // The ratio is passed as the level, e.g. 0.45 rather than 45, and the charge rate as
        // energy.
        return CurrentBatteryInfo(levelRatio,
                BatteryStatus.fromCode(batteryStatus),
                temperature,
                BatteryHealth.fromCode(health),
                PlugType.fromCode(plugged),
                chargeRate
        )
    }

    /**
     * Float division; e.g. level 45 over scale 100 gives 0.45. The -1 defaults go into the
     * division unchecked.
     */
    private fun Intent.getLevelRatio() =
            getIntExtra(BatteryManager.EXTRA_LEVEL, -1).toFloat() /
                    getIntExtra(BatteryManager.EXTRA_SCALE, -1)

    /**
     * Formatted in Locale.US, so the text parses back whatever digits the device locale writes.
     * 12.3456 becomes 12.35, and a parse failure yields -1.0.
     */
    private fun Double.roundToDecimals(decimals: Int = 2): Double {
        return try {
            String.format(Locale.US, "%." + decimals + "f", this).replace(",", ".").toDouble()
        } catch (e: Exception) {
            -1.0
        }
    }

    /**
     * The rate needs the previous ratio, so this must run before levelRatio is overwritten.
     * Example: 0.40 to 0.41 over 6 minutes is 100 × 0.01 / 0.1 h = 10.0. After a reset the -1
     * ratio always differs, but with no date yet only the start time is recorded.
     */
    private fun updateChargeRate(currentRate: Float) {

        val current = WeplanDateUtils.now()
        // Exact float comparison, so a repeated level leaves both the rate and its start time
        // unchanged.
        if (levelRatio != currentRate) {
            lastChargeDate?.let {
                val elapsedTimeInHours = (current.millis - it.millis) / 1000.0 / 3600.0
                val rate = (100 * (currentRate - levelRatio) / elapsedTimeInHours).roundToDecimals()
                Logger.info("Battery Charge Rate: $rate% per hour.")

                this.chargeRate = rate
            }

            lastChargeDate = current
        }
        // Records a start time when the first intent's ratio matches the stored one.
        if (lastChargeDate == null) lastChargeDate = current
    }

    private fun Intent.getBatteryStatus(): Int {
        return getIntExtra(BatteryManager.EXTRA_STATUS, -1)
    }

    private fun Intent.getBatteryHealth(): Int {
        return getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
    }

    private fun Intent.getLevel(): Int {
        return getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
    }

    private fun Intent.getPlugged(): Int {
        return getIntExtra(BatteryManager.EXTRA_PLUGGED, PlugType.UNKNOWN.code)
    }

    private fun Intent.getTemperature(): Int {
        return getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
    }

    /**
     * Runs updateChargeRate before storing the new ratio so the old ratio is still there to
     * compare against.
     */
    private fun updateFromIntent(intent: Intent) {
        level = intent.getLevel()
        batteryStatus = intent.getBatteryStatus()
        temperature = intent.getTemperature()
        health = intent.getBatteryHealth()
        plugged = intent.getPlugged()
        val chargeLevelRatio = intent.getLevelRatio()
        updateChargeRate(chargeLevelRatio)
        levelRatio = chargeLevelRatio
        dispatchEvent(getCurrentData())
    }

    /**
     * Does not read the intent, so a new plug state appears only after the next battery-changed
     * broadcast.
     */
    private fun refresh2() {
        dispatchEvent(getCurrentData())
    }

    /**
     * Snapshot built from the sensor fields by getCurrentData. energy carries the charge rate in
     * percent per hour.
     */
    class CurrentBatteryInfo(override val level: Float,
                             private val batteryStatus: BatteryStatus,
                             override val temperature: Int,
                             override val health: BatteryHealth,
                             override val plugType: PlugType,
                             override val energy: Double?) : BatteryInfo {

        override val status: BatteryStatus
            get() = batteryStatus

        override fun toString(): String {
            return "Battery: ${level}% - " +
                    "${status.label} ($temperature) " +
                    "[${health.description}] " +
                    "${energy?.let { "Charge Rate: $energy" }}"
        }
    }
}
