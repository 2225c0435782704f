package com.zalrobex.weplansdk

/**
 * The device registry's battery source: BatterySensor, which reports ACTION_BATTERY_CHANGED
 * readings (the registry builds it under this name, nothing else builds it).
 */
internal typealias BatteryDetector = BatterySensor
