/*
 * Ringer modes with integer codes and display names, each resolvable from either, with Unknown as
 * the fallback.
 */
package com.zalrobex.sdk.stats.domain.model

enum class RingerModeStat(val value: Int, val readableName: String) {
    /**
     * -1 lies outside the 1 to 3 codes of real modes, so Unknown cannot be confused with them.
     */
    Unknown(-1, "Unknown"),
    Normal(1, "Normal"),
    Silent(2, "Silent"),
    Vibrate(3, "Vibrate");

    companion object {

        const val SerializationName: String = "ringerMode"

        /**
         * A code of 0 or above 3 resolves to Unknown.
         */
        fun get(value: Int): RingerModeStat {
            for (mode in values()) {
                if (mode.value == value) return mode
            }

            return Unknown
        }

        fun get(readableName: String): RingerModeStat {
            for (mode in RingerModeStat.values()) {
                if (mode.readableName == readableName) return mode
            }

            return Unknown
        }

    }
}
