/*
 * Call direction with fixed integer codes; fromValue maps any unmatched code, such as 0, to
 * UNKNOWN.
 */
package com.zalrobex.weplansdk

enum class CallDirection(val value: Int) {
    UNKNOWN(-1),
    INCOMING(1),
    OUTGOING(2),
    MISSED_INCOMING(3);

    companion object {
        fun fromValue(value: Int): CallDirection = CallDirection.values().firstOrNull {
            it.value == value
        } ?: UNKNOWN
    }
}
