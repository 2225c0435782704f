/*
 * Maps the player's integer state codes to enum constants, each of which also carries a string
 * key.
 */
package com.zalrobex.sdk.stats.resources.repository.youtube

enum class YoutubePlayerStateSdk(val value: Int, val key : String) {
    Unknown(-1, "unknown"),
    Ended(0, "ended"),
    Playing(1, "playing"),
    Paused(2, "paused"),
    Buffering(3, "buffering"),
    Cued(5, "cued");

    companion object {
        /**
         * Scans all constants by code, so an unlisted code such as 4 falls back to Unknown, which
         * also matches -1.
         */
        fun get(value: Int): YoutubePlayerStateSdk {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }

            return Unknown
        }
    }
}
