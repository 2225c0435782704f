/*
 * Names the Wi-Fi bands, each with a numeric value and a display label. A band can be looked up by
 * label or by frequency in MHz. Either lookup falls back to Unknown when nothing matches.
 */
package com.zalrobex.sdk.stats.resources.repository.wifi

enum class WifiBandSdk(val value: Int, val readableName: String) {
    Unknown(-1, "Unknown"),
    Band2dot4Ghz(1, "2.4Ghz"),
    Band5Ghz(2, "5Ghz"),
    Band6Ghz(3, "6Ghz");

    @Suppress("UNUSED")
    companion object {
        fun get(name: String?): WifiBandSdk {
            // The label match is exact and case-sensitive. For example, "5Ghz" gives Band5Ghz,
            // while "5GHz" or null gives Unknown.
            return values().firstOrNull { it.readableName == name } ?: Unknown
        }

        /**
         * Returns the WifiBand whose frequency range contains the given frequency (MHz)
         * - 2.4Ghz: 2401 until 2496
         * - 5Ghz: 5170 until 5826
         * - 6Ghz: 5925 until 7126
         */
        fun getBandByFrequency(frequency: Int): WifiBandSdk = when (frequency) {
            in 2401 until 2496 -> Band2dot4Ghz
            in 5170 until 5826 -> Band5Ghz
            in 5925 until 7126 -> Band6Ghz
            else -> Unknown
        }

    }

    /**
     * Returns the label, so get(band.toString()) gives back the same band. For example,
     * Band2dot4Ghz prints "2.4Ghz".
     */
    override fun toString(): String {
        return readableName
    }
}
