/*
 * Enumerates connection types, each with a numeric code and a display name; fromCode maps a code
 * back to its constant, e.g. 2 gives MOBILE.
 */
package com.zalrobex.weplansdk

enum class ConnectionType3(private val codeValue: Int, private val nameValue: String) {
    UNKNOWN(-1, "Unknown"),
    WIFI(1, "Wifi"),
    MOBILE(2, "Mobile"),
    ROAMING(3, "Roaming"),
    TETHERING(4, "Tethering");

    val displayName: String get() = nameValue
    val code: Int get() = codeValue

    val isMobile: Boolean get() = this == MOBILE
    val isUnknown: Boolean get() = this == UNKNOWN
    val isWifi: Boolean get() = this == WIFI


    companion object {
        fun fromCode(code: Int): ConnectionType3 {
            // Any code not listed, such as 0, falls back to UNKNOWN instead of throwing.
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
