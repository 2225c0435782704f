/*
 * Maps the quality strings reported by the player to enum constants.
 */
package com.zalrobex.sdk.stats.resources.repository.youtube

enum class YoutubePlayerQualitySdk(val value: String) {
    Unknown("unknown"),
    Default("default"),
    Small("small"),
    Medium("medium"),
    Large("large"),
    HD720("hd720"),
    HD1080("hd1080"),
    HighRes("highres");

    companion object {
        /**
         * Scans all constants for an exact, case-sensitive match, so an unlisted string such as
         * "hd1440" or "HD720" returns Unknown.
         */
        fun get(value: String): YoutubePlayerQualitySdk {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }

            return Unknown
        }
    }
}
