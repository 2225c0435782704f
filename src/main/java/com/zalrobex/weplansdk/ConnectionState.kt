/*
 * Connection states keyed by integer code; fromCode maps any unmatched code, such as 7, to
 * Unknown.
 */
package com.zalrobex.weplansdk

enum class ConnectionState(val code: Int) {
    Unknown(-1),
    Disconnected(0),
    Connecting(1),
    Connected(2),
    Suspended(3),
    ;

    companion object {
        fun fromCode(code: Int): ConnectionState =
            ConnectionState.values().firstOrNull { it.code == code } ?: Unknown
    }
}
