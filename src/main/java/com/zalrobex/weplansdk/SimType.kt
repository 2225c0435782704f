/*
 * Enumerates SIM kinds, each carrying a code, label and value; isValid() returns false only for
 * DISABLED and UNKNOWN, and true for the other four.
 */
package com.zalrobex.weplansdk

enum class SimType(private val code: Int, private val label: String, private val value: Int) {
    DISABLED(0, "None", -100), WIFI(1, "Wifi", -101),
    USB(2, "Usb", -102), BLUETOOTH(3, "Bluetooth", -103),
    GLOBAL(4, "Global", -5), UNKNOWN(-1, "Unknown", -99);

    fun isValid(): Boolean = when(this) {
        SimType.DISABLED -> false
        SimType.UNKNOWN -> false
        else -> true
    }

    /**
     * Companion object
     */
    companion object Parser
}
