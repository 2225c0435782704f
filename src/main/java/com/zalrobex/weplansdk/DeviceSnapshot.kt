/*
 * Extends a trigger snapshot with device readings; the sensor, cell and Wi-Fi scan lists are
 * untyped.
 */
package com.zalrobex.weplansdk

interface DeviceSnapshot : TriggerSnapshot {
    val batteryInfo: BatteryInfo
    val screenUsageInfo: ScreenUsageInfo
    val ringerMode: RingerMode
    val currentSensorStatus: List<*>
    val neighbouringCells: List<*>
    val network: NetworkInfo2
    val scanWifiList: List<*>
}
