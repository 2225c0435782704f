/*
 * Classifies a Wi-Fi frequency in MHz into a band. For example, 5180 gives Band5Ghz, while gap
 * values such as 2500 or 5850 give Unknown. toString prints the label.
 */
package com.zalrobex.weplansdk

enum class WifiBand(private val code: Int, val label: String) {
    Unknown(-1, "Unknown"),
    Band2dot4Ghz(1, "2.4Ghz"),
    Band5Ghz(2, "5Ghz"),
    Band6Ghz(3, "6Ghz");

    companion object WifiBandFactory {
        fun from(frequency: Int): WifiBand {
            return when (frequency) {
                in (2401..2495) -> Band2dot4Ghz
                in (5170..5825) -> Band5Ghz
                in (5925..7125) -> Band6Ghz
                else -> Unknown
            }
        }
    }
    override fun toString(): String {
        return label
    }
}
