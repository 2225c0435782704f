/*
 * Lists video quality levels with their string values; fromValue needs an exact, case-sensitive
 * match and returns Unknown otherwise.
 */
package com.zalrobex.weplansdk

enum class VideoQuality(val value: String) {
    Unknown("unknown"),
    Default("default"),
    Small("small"),
    Medium("medium"),
    Large("large"),
    HD720("hd720"),
    HD1080("hd1080"),
    HighRes("highres");

    companion object {
        fun fromValue(value: String): VideoQuality {
            return values().firstOrNull { it.value == value } ?: Unknown
        }
    }
}
