/*
 * Lists connection kinds, each with a numeric type and a display name. The two get overloads look
 * up a kind by either key and return UNKNOWN when nothing matches, as with get(7) or get("wifi").
 */
package com.zalrobex.sdk.stats.domain.model

enum class ConnectionStat(val type: Int, val readableName: String) {
    UNKNOWN(-1, "Unknown"),
    WIFI(1, "Wifi"),
    MOBILE(2, "Mobile"),
    ROAMING(3, "Roaming"),
    TETHERING(4, "Tethering");

    companion object {
        fun get(readableName: String): ConnectionStat {
            return values().firstOrNull { it.readableName == readableName } ?: UNKNOWN
        }

        fun get(type: Int): ConnectionStat {
            return values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }
}
