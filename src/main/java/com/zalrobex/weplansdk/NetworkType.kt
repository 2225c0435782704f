/*
 * Maps integer codes to connection kinds; fromCode returns the matching entry, or Unknown for
 * unlisted codes such as 7.
 */
package com.zalrobex.weplansdk

enum class NetworkType(val code: Int) {
    Unknown(-1),
    Cellular(0),
    Wifi(1),
    Bluetooth(2),
    Ethernet(3),
    Vpn(4),
    WifiAware(5),
    LoWPAN(6);

    companion object {
        fun fromCode(code: Int): NetworkType {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
