package com.zalrobex.weplansdk

/**
 * Power readings of the battery: charge and energy counters, current now and on average, capacity
 * and battery status.
 */
interface CellSignalSnapshot {

    val chargeCounter: Int
    val currentNow: Int
    val currentAverage: Int
    val capacity: Int
    val energyCounter: Long
    val batteryStatus: BatteryStatus
}
