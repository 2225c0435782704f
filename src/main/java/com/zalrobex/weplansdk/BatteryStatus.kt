package com.zalrobex.weplansdk

enum class BatteryStatus(val code: Int, val label: String) {
    /**
     * UNKNOWN State code
     */
    UNKNOWN(1, "Unknown"),

    /**
     * CHARGING State code
     */
    CHARGING(2, "Charging"),

    /**
     * DISCHARGING State code
     */
    DISCHARGING(3, "Discharging"),

    /**
     * NOT CHARGING State code
     */
    NOT_CHARGING(4, "NotCharging"),

    /**
     * FULL State code
     */
    FULL(5, "Full");

    companion object {
        /**
         * Any code without a match, such as 0, negatives or 6, yields UNKNOWN instead of throwing.
         */
        fun fromCode(code: Int): BatteryStatus {
            return BatteryStatus.values()
                    .firstOrNull { it.code == code }
                    ?: UNKNOWN
        }
    }
}
